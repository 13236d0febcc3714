/*
 * Keeps onboarding topic groups in the onboarding table, holding at most one row per
 * topic_group_key because the unique constraint replaces any older row with the same key.
 * saveGroupInfo writes a group's key, name and deprecated flag through a database supplied by the
 * caller, and clearTable empties the table the same way. getOnBoarding opens the database itself,
 * skips the rows flagged deprecated and turns the rest into pages built from the key and the
 * settings title.
 */
package com.jaltevio.database.dbhelper;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;

import com.jaltevio.database.MirrorDatabaseHelper;
import com.jaltevio.model.tacos.OnBoarding;
import com.alsazo.remote.model.ConfigResponse;

import article.cache.SqlDefaults;

import app.common.AppUtils;
import app.onboarding.OnBoardingPage;

import java.util.ArrayList;
import java.util.List;

public class OnboardingHelper {
    private final MirrorDatabaseHelper databaseHelper;

    public OnboardingHelper( MirrorDatabaseHelper mirrorDatabaseHelper) {
        this.databaseHelper = mirrorDatabaseHelper;
    }


    public static void createTable(SQLiteDatabase database) {
        // UNIQUE(topic_group_key) ON CONFLICT REPLACE makes SQLite delete the existing row and
        // insert the new one when a key repeats, so the stored _id of that group changes on each
        // rewrite.
        database.execSQL("CREATE TABLE " + Tables.ONBOARDING + " ("
                + Columns._ID+ " INTEGER  PRIMARY KEY AUTOINCREMENT , "
                + Columns.TOPIC_GROUP_KEY + " TEXT , "
                + Columns.ONB_TEXT_TITLE + " TEXT , "
                + Columns.ONB_TEXT_SUBTITLE + " TEXT , "
                + Columns.ONB_TEXT_SETTINGS_TITLE + " TEXT , "
                + Columns.ONB_IMAGE_URL + " TEXT , "
                + Columns.MIN_ACTIVE_TOPICS + " INTEGER , "
                + Columns.MAX_ACTIVE_TOPICS + " INTEGER , "
                + Columns.DEPS_TOPIC_GROUP_KEY + " TEXT , "
                + Columns.TOPIC_GROUP_ICON + " TEXT , "
                + Columns.DEPS_TOPIC_KEY + " TEXT , "
                + Columns.GROUP_IS_DEPRECATED+ " INTEGER , "
                + Columns.TOPIC_REST_URL + " TEXT , "
                + " UNIQUE(" + Columns.TOPIC_GROUP_KEY +") ON CONFLICT REPLACE)");

    }

    public static void upgradeTable(SQLiteDatabase database, int previousVersion, int newVersion) {
        // createTable already includes the deprecated column, so the else-if lets the ALTER run
        // only for a database at exactly version 28; after a rebuild, adding the column again
        // would fail as a duplicate.
        if (previousVersion < 28) {
            database.execSQL("DROP TABLE IF EXISTS " + Tables.ONBOARDING);
            createTable(database);
        }
        else if (previousVersion < 29) {
            database.execSQL(" ALTER TABLE " + Tables.ONBOARDING
                    + " ADD COLUMN " + Columns.GROUP_IS_DEPRECATED + " INTEGER " + SqlDefaults.defaultClause);
        }
    }

    /**
     * Passing null as the where clause deletes every row.
     */
    public void clearTable(SQLiteDatabase db) {
        db.delete(Tables.ONBOARDING, null, null);
    }


    /**
     * Counts all rows, including those flagged deprecated that getOnBoarding leaves out.
     */
    public long count() {
        SQLiteDatabase db = databaseHelper.getReadableDatabase();
        return DatabaseUtils.queryNumEntries(db, OnboardingHelper.Tables.ONBOARDING);
    }

    /**
     * read items of onboarding, skipping deprecated groups.
     *
     * @return onboarding with its pages, or null when no rows are read.
     */
    public OnBoarding getOnBoarding() {

        SQLiteDatabase db = databaseHelper.getReadableDatabase();
        Cursor cursor = db.query(OnboardingHelper.Tables.ONBOARDING, null, null, null, null, null, null);

        // null comes back only when the query finds no rows at all; if every row is deprecated the
        // result is an OnBoarding with an empty page list.
        if (AppUtils.hasRows(cursor)) {

            cursor.moveToFirst();
            List<OnBoardingPage> boards = new ArrayList<>();
            while (!cursor.isAfterLast()) {
                // The cursor must be advanced before continue, or the loop would keep reading the
                // same row and never end.
                if (AppUtils.isOne(cursor.getInt(cursor.getColumnIndex(Columns.GROUP_IS_DEPRECATED)))) {
                    cursor.moveToNext();
                    continue;
                }
                boards.add(new OnBoardingPage(
                        cursor.getString(cursor.getColumnIndex(Columns.TOPIC_GROUP_KEY)),
                        cursor.getString(cursor.getColumnIndex(Columns.ONB_TEXT_SETTINGS_TITLE))
                ));

                cursor.moveToNext();
            }

            AppUtils.closeCursor(cursor);
            return new OnBoarding(boards);
        }

        AppUtils.closeCursor(cursor);
        return null;
    }


    /**
     * replace inserts a new row or, through the unique key, overwrites the row with the same key.
     * Columns left out of values, such as the titles, image url and topic limits, are not carried
     * over from the old row. It returns the new row id, or -1 on error.
     */
    public long saveGroupInfo(SQLiteDatabase database,
                              ConfigResponse.GroupInfo groupInfo, boolean deprecated) {

        ContentValues values = new ContentValues(11);
        values.put(Columns.TOPIC_GROUP_KEY, groupInfo.getKey());
        values.put(Columns.ONB_TEXT_SETTINGS_TITLE, groupInfo.getName());
        values.put(Columns.GROUP_IS_DEPRECATED, AppUtils.boolToInt(deprecated));

        return database.replace(Tables.ONBOARDING, null, values);
    }

    public interface Tables {
        String ONBOARDING = "onboarding";
    }

    public interface Columns {
        String _ID = "_id";

        String TOPIC_GROUP_KEY = "topic_group_key";

        String ONB_TEXT_TITLE = "onboarding_text_title";

        String ONB_TEXT_SUBTITLE = "onboarding_text_subtitle";

        String ONB_TEXT_SETTINGS_TITLE = "onboarding_text_settingstitle";

        String ONB_IMAGE_URL = "onboarding_image_url";

        String MIN_ACTIVE_TOPICS = "min_active_topics";
        String MAX_ACTIVE_TOPICS = "max_active_topics";

        String DEPS_TOPIC_GROUP_KEY = "dependency_topic_group_key";

        String TOPIC_GROUP_ICON = "topic_group_icon";

        String DEPS_TOPIC_KEY = "dependency_topic_key";

        String GROUP_IS_DEPRECATED = "deprecated";

        String TOPIC_REST_URL = "topic_rest_url";
    }
}
