/*
 * Reads and writes rows of the SQLite "topics" table for the Taco feature. It handles schema
 * creation, version upgrades, lookups, counts and per-topic selection flags, all through the
 * MirrorDatabaseHelper passed to the constructor. Rows are turned into TopicDb objects by
 * topicFromCursor and into Taco objects by toTaco or tacosFromCursor. Author and tag topics are
 * told apart by the category values "_authors" and "_tag", and their keys are built by makeKey.
 * replaceTopics rewrites the whole table. To do that it first reads the current selection flags
 * and the author and tag rows, and afterwards writes the flags back.
 */
package com.jaltevio.database.dbhelper;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import article.cache.TacoFlags;

import com.jaltevio.database.MirrorDatabaseHelper;
import com.jaltevio.database.model.TopicDb;
import com.jaltevio.database.model.TopicDbBuilder;
import com.jaltevio.model.Author;
import com.jaltevio.model.ContentType3;
import com.jaltevio.model.Taco;
import com.jaltevio.model.Tag;
import com.jaltevio.model.tacos.OnBoarding;
import com.alsazo.remote.model.ConfigResponse;

import app.common.AppUtils;

import topic.errors.GetTopicCountEmptyCursorException;
import topic.errors.GetTopicCountNullCursorException;
import topic.errors.GetTopicCountSqliteException;
import topic.errors.GetTopicCountZeroException;

import logging.Logger;

import app.onboarding.OnBoardingPage;

import io.reactivex.Observable;
import io.reactivex.Single;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@SuppressWarnings("WeakerAccess,unused")
public class TacoHelper {

    private static String authorPrefix() {
        return "_authors";
    }

    private static String tagPrefix() {
        return "_tag";
    }
    /**
     * Evaluates to "sections_topStories".
     */
    public static final String topStoriesKey = makeKey("sections", "topStories");

    /**
     * Because of the UNIQUE (key, category) ON CONFLICT REPLACE constraint, inserting a row whose
     * key and category are already present deletes the old row and stores the new one with a fresh
     * _id. The same key may still appear under different categories.
     */
    public static void createTopicsTable(SQLiteDatabase db) {
        db.execSQL(String.format("CREATE TABLE %s (" +
                        "_id INTEGER  PRIMARY KEY AUTOINCREMENT , " +
                        "name TEXT , " +
                        "default_selection INTEGER , " +
                        "user_selection INTEGER , " +
                        "selectable INTEGER , " +
                        "ad_id TEXT , " +
                        "video_ad_id TEXT , " +
                        "rest_url TEXT , " +
                        "ad_placement_first_position INTEGER , " +
                        "ad_placement_interval INTEGER , " +
                        "key TEXT , " +
                        "category TEXT , " +
                        "items_count INTEGER , " +
                        "icon_text TEXT , " +
                        "etag TEXT , " +
                        "type TEXT , " +
                        "deprecated INTEGER , " +
                        " CONSTRAINT uniqueTopicAndGroup " +
                        " UNIQUE " +
                        " (key, category) " +
                        " ON CONFLICT REPLACE " +
                        ")",
                "topics"));
    }


    /**
     * Any version below 28 drops both tables and recreates only topics. It then returns, so the
     * tracking_id step never runs on a schema that was just rebuilt. Versions 28 and 29 only drop
     * tracking_id.
     */
    public static void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        if (oldVersion < 28) {
            recreateTables(db);
            return;
        }

        if (oldVersion < 30) // remove the tracking_id column
            dropColumns(db, new String[]{"tracking_id"});


    }

    /**
     * Joins with an underscore; for example makeKey("sections", "topStories") gives
     * "sections_topStories".
     */
    public static String makeKey(String category, String key) {
        return category + "_" + key;
    }

    /**
     * Prefixes with "_authors_"; for example authorKey("42") gives "_authors_42", and a null key
     * gives "_authors_null".
     */
    public static String authorKey(String key) {
        return makeKey(authorPrefix(), key);
    }

    /**
     * For example tagKey(7) gives "_tag_7".
     */
    public static String tagKey(int key) {
        return makeKey(tagPrefix(), String.valueOf(key));
    }


    /**
     * Only topics is recreated here; the tacos table is dropped and not created again.
     */
    private static void recreateTables(SQLiteDatabase db) {
        db.execSQL("DROP TABLE IF EXISTS topics");
        db.execSQL("DROP TABLE IF EXISTS tacos");
        createTopicsTable(db);

    }


    /**
     * The migration runs inside one transaction. An SQLException is logged and the transaction
     * ends without being marked successful, so its changes are rolled back. The elapsed time is
     * logged whether or not the migration succeeded.
     */
    protected static void dropColumns(SQLiteDatabase db, String[] columns) {
        long startMillis = System.currentTimeMillis();
        db.beginTransaction();
        try {
            // The text matches createTopicsTable. This copy sets the shape the table has after the
            // migration, so a schema change has to be made in both places.
            String createTable = String.format("CREATE TABLE %s (" +
                            "_id INTEGER  PRIMARY KEY AUTOINCREMENT , " +
                            "name TEXT , " +
                            "default_selection INTEGER , " +
                            "user_selection INTEGER , " +
                            "selectable INTEGER , " +
                            "ad_id TEXT , " +
                            "video_ad_id TEXT , " +
                            "rest_url TEXT , " +
                            "ad_placement_first_position INTEGER , " +
                            "ad_placement_interval INTEGER , " +
                            "key TEXT , " +
                            "category TEXT , " +
                            "items_count INTEGER , " +
                            "icon_text TEXT , " +
                            "etag TEXT , " +
                            "type TEXT , " +
                            "deprecated INTEGER , " +
                            " CONSTRAINT uniqueTopicAndGroup " +
                            " UNIQUE " +
                            " (key, category) " +
                            " ON CONFLICT REPLACE " +
                            ")",
                    "topics");

            TableMigrator.dropColumns(db, createTable, "topics", columns);
            db.setTransactionSuccessful();
        } catch (SQLException e) {
            Logger.error("Could not drop columns: %s", Arrays.toString(columns));
        } finally {
            db.endTransaction();
        }
        Logger.info("Dropped columns in %s", System.currentTimeMillis() - startMillis);
    }


    private final MirrorDatabaseHelper databaseHelper;

    public TacoHelper(MirrorDatabaseHelper databaseHelper) {
        this.databaseHelper = databaseHelper;
    }

    /**
     * Every instance query goes to the "topics" table; the arguments follow SQLiteDatabase.query
     * order.
     */
    private Cursor query(String[] projection, String selection, String[] selectionArgs, String groupBy, String having, String sortOrder) {
        return databaseHelper.queryTable("topics", projection, selection, selectionArgs, groupBy, having, sortOrder);
    }

    private static ContentValues newContentValues() {
        // replaceTopic puts exactly 16 columns; _id is left to AUTOINCREMENT.
        return new ContentValues(16); //there are 16 properties
    }

    /**
     * Matches on key alone, so the same key stored under several categories updates all of those
     * rows. The return value is the number of rows changed.
     */
    private int updateRow(SQLiteDatabase db, String key, ContentValues values) {
        return db.update("topics", values, "key = ?", new String[]{key});
    }

    private void updateTopicByKey(String key, ContentValues values) {
        updateRow(databaseHelper.getWritableDatabase(), key, values);
    }

    /**
     * A null etag is also skipped, since TextUtils.isEmpty treats null as empty.
     */
    public void updateEtag(SQLiteDatabase db, String topicKey, String etag) {
        // We don't update if etag is empty
        if (TextUtils.isEmpty(etag))
            return;
        ContentValues values = new ContentValues(1);
        values.put("etag", etag);
        updateRow(db, topicKey, values);
    }

    public void updateTopStoriesCount(SQLiteDatabase db, long count) {
        ContentValues values = new ContentValues(1);
        values.put("items_count", count);
        // A null db falls back to the helper's writable database, so callers outside a transaction
        // can pass null.
        int updatedRows = updateRow(db == null ? databaseHelper.getWritableDatabase() : db, topStoriesKey, values);
        Logger.info("Updated top stories count: %s, rows affected: %s", count, updatedRows);
    }

    /**
     * Inserts only when no row has the key "_authors_" plus the author id, so a repeat call does
     * not replace an existing row with its user selection.
     */
    public void addAuthorTopic(Author author, String title) {
        if (!hasAuthorTopic(author.getId())) {
            insertTopic(createAuthorTopic(author.getId(), author.getName(), title));
        }
    }

    private boolean hasAuthorTopic(String key) {
        return hasTopic(authorKey(key));
    }

    /**
     * The url parameter receives the title passed in by addAuthorTopic. Author topics get a fixed
     * page size of 20 and empty image and parent values.
     */
    private static TopicDb createAuthorTopic(String key, String name, String url) {
        return new TopicDbBuilder()
                .topicName(authorKey(key))
                .topicId(name)
                .topicSlug(ContentType3.ArticleType.INSTANCE.getTypeName())
                .topicDescription(authorPrefix())
                .imageUrl("")
                .parentId("")
                .topicTitle(url)
                .pageSize(20)
                .build();
    }

    /**
     * Uses the same fixed page size of 20 as author topics.
     */
    public static TopicDb createTagTopic(Tag tag, String url) {
        return buildTagTopic(tag, url, 20);
    }

    public static TopicDb buildTagTopic(Tag tag, String url, int pageSize) {
        return new TopicDbBuilder()
                .topicName(tagKey(tag.getId()))
                .topicId(tag.getName())
                .topicSlug(ContentType3.ArticleType.INSTANCE.getTypeName())
                .topicDescription(tagPrefix())
                .imageUrl("")
                .parentId("")
                .sectionName("")
                .isPublished(false)
                .topicTitle(url)
                .pageSize(pageSize)
                .build();
    }

    private String quote(String input) {
        return "\"" + input + "\"";
    }


    public List<TopicDb> getAuthorTopics() {
        return queryAuthorTopics(false);
    }

    /**
     * With includeOnlySelected, only rows whose user_selection is 1 are added to the category
     * filter.
     */
    private List<TopicDb> queryAuthorTopics(boolean includeOnlySelected) {
        String categoryWhere = "category LIKE " + quote(authorPrefix());
        String where = includeOnlySelected ? categoryWhere + " AND user_selection =1" : categoryWhere;
        return queryTopics(where);

    }

    public List<TopicDb> getTagTopics() {
        return queryTagTopics(false);
    }

    private List<TopicDb> queryTagTopics(boolean includeOnlySelected) {
        String categoryWhere = "category LIKE " + quote(tagPrefix());
        String where = includeOnlySelected ? categoryWhere + " AND user_selection =1" : categoryWhere;
        return queryTopics(where);

    }

    public List<TopicDb> getAuthorSelectedTopics() {
        return queryAuthorTopics(true);
    }

    /**
     * A null cursor returns null rather than an empty list; the cursor is closed in every case.
     */
    public List<Taco> getSelectedTacos() {
        Cursor cursor = null;
        try {
            cursor = query(null, "user_selection =1 AND deprecated = 0", null, null, null, null);
            if (cursor == null) return null;

            return tacosFromCursor(cursor);
        } finally {
            AppUtils.closeCursor(cursor);
        }
    }

    /**
     * The list is sized from the cursor count. For each row the selection flag comes from
     * user_selection, falling back to default_selection when user_selection is NULL. A NULL ad_id
     * becomes an empty string.
     */
    private List<Taco> tacosFromCursor(Cursor cursor) {
        List<Taco> tacos = new ArrayList<>(cursor.getCount());
        // On an empty cursor moveToFirst fails and isAfterLast is true, so the loop is skipped and
        // an empty list comes back.
        for (cursor.moveToFirst(); !cursor.isAfterLast(); cursor.moveToNext()) {
            int userSelection = getUserSelection(cursor);
            int defaultSelection = cursor.getInt(cursor.getColumnIndex("default_selection"));
            final boolean defaultSelected = AppUtils.isOne(defaultSelection);

            Taco taco = new Taco.TacoBuilder()
                    .setName(cursor.getString(cursor.getColumnIndex("name")))
                    .setKey(cursor.getString(cursor.getColumnIndex("key")))
                    .setTypeName(cursor.getString(cursor.getColumnIndex("type")))
                    .setId(cursor.getString(cursor.getColumnIndex("category")))
                    .setAdFirstPosition(cursor.getInt(cursor.getColumnIndex("ad_placement_first_position")))
                    .setAdInterval(cursor.getInt(cursor.getColumnIndex("ad_placement_interval")))
                    .setFlag(resolveSelection(userSelection, defaultSelected))
                    .setAdKeyValue(getAdId2(cursor))
                    .setAdId(cursor.getString(cursor.getColumnIndex("video_ad_id")))
                    .setCount(cursor.getInt(cursor.getColumnIndex("items_count")))
                    .setUrl(cursor.getString(cursor.getColumnIndex("rest_url")))
                    .setAdKey(cursor.getString(cursor.getColumnIndex("icon_text")))
                    .setTrackingLink(cursor.getString(cursor.getColumnIndex("etag")))
                    .build();

            if (taco != null) tacos.add(taco);

        }
        return tacos;
    }

    // -1 when the user has made no choice yet
    private static int getUserSelection(Cursor cursor) {
        return !cursor.isNull(cursor.getColumnIndex("user_selection")) ? cursor.getInt(cursor.getColumnIndex("user_selection")) : -1;
    }

    /**
     * For example, userSelection -1 with defaultSelected true yields true, while a stored 0
     * ignores the default and yields AppUtils.isOne(0).
     */
    private static boolean resolveSelection(int userSelection, boolean defaultSelected) {
        return userSelection == -1 ? defaultSelected : AppUtils.isOne(userSelection);
    }

    /**
     * Maps a NULL ad_id to "" so the Taco never receives a null for this field.
     */
    private static String getAdId2(Cursor cursor) {
        return !cursor.isNull(cursor.getColumnIndex("ad_id")) ? cursor.getString(cursor.getColumnIndex("ad_id")) : "";
    }

    public List<TopicDb> getTagSelectedTopics() {
        return queryTagTopics(true);
    }

    /**
     * Unlike queryTopics, a null cursor here returns null instead of an empty list.
     */
    public List<TopicDb> getSelectedTopics() {
        Cursor cursor = query(null, "user_selection=1 AND deprecated = 0", null, null, null, null);
        if (cursor == null) return null;
        List<TopicDb> topicDbList = topicsFromCursor(cursor);
        AppUtils.closeCursor(cursor);
        return topicDbList;
    }

    public Taco getTaco(String key) {
        TopicDb topic = getTopic(key);
        if (topic == null) return null;
        return toTaco(topic);
    }

    public List<Taco> getTacosByCategory(String category) {
        // sqlEscapeString wraps the category in single quotes and doubles any embedded quote, so
        // it can be put straight into the WHERE text.
        return getVisibleTacos("category = " + DatabaseUtils.sqlEscapeString(category));
    }

    /**
     * Keeps only topics that are selectable and not deprecated, in query order. Null entries are
     * skipped.
     */
    private List<Taco> getVisibleTacos(String where) {
        ArrayList<Taco> tacoList = new ArrayList<>();
        List<TopicDb> topicDbList = queryTopics(where);
        int topicDbListSize = topicDbList.size();
        for (int i = 0; i < topicDbListSize; i++) {
            TopicDb topicDb = topicDbList.get(i);
            if (topicDb != null) {
                Taco taco = toTaco(topicDb);
                if (topicDb.selectable && !topicDb.deprecated) {
                    tacoList.add(taco);
                }
            }
        }
        return tacoList;
    }

    /**
     * The count query runs when the Single is subscribed, on whatever scheduler the subscriber
     * uses, not when this method is called.
     */
    public Single<Long> authorCountSingle() {
        return Single.fromCallable(this::queryAuthorCount);
    }

    public Single<Long> tagCountSingle() {
        return Single.fromCallable(this::queryTagCount);
    }


    /**
     * An empty or null key returns null without a query. Only the first matching row is read, and
     * any exception while reading also yields null.
     */
    protected TopicDb getTopic(String key) {
        if (TextUtils.isEmpty(key)) return null;
        Cursor cursor = queryByKey(key);
        TopicDb topicDb = null;
        if (cursor != null) {
            try {
                if (cursor.moveToFirst()) {
                    topicDb = topicFromCursor(cursor);
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                AppUtils.closeCursor(cursor);
            }
        }
        return topicDb;
    }

    /**
     * Every failure path returns 0 and reports a different exception: no cursor, no row, or a read
     * error. A row that really stores 0 is also reported, but its 0 is still returned.
     */
    public int getItemsCount(String topicKey) {
        int count = 0;
        Cursor cursor = query(new String[]{"items_count"}, "key =? ", new String[]{topicKey}, null, null, null);
        if (cursor != null) {
            try {
                if (!cursor.moveToFirst()) {
                    Logger.report(new GetTopicCountEmptyCursorException(topicKey));
                } else {
                    count = cursor.getInt(cursor.getColumnIndex("items_count"));
                    if (count == 0) {
                        Logger.report(new GetTopicCountZeroException(topicKey));
                    }
                }
            } catch (Exception e) {
                Logger.report(new GetTopicCountSqliteException(topicKey, e));
            } finally {
                AppUtils.closeCursor(cursor);
            }
        } else {
            Logger.report(new GetTopicCountNullCursorException(topicKey));
        }
        Logger.info("Topic count for %s, is: %s", topicKey, count);
        return count;
    }


    private List<TopicDb> queryTopics(String where) {
        return queryTopics(where, null);
    }

    private Cursor queryByKey(String key) {
        return query(null, "key =?", new String[]{key}, null, null, null);
    }

    private List<TopicDb> queryTopics(String where, String sortOrder) {
        Cursor cursor = query(null, where, null, null, null, sortOrder);
        // A null cursor yields an empty list, so callers such as getVisibleTacos can iterate
        // without a null check.
        if (cursor == null) return Collections.emptyList();

        List<TopicDb> topicDbList = topicsFromCursor(cursor);
        AppUtils.closeCursor(cursor);
        return topicDbList;
    }

    /**
     * The query uses distinct=true and groups by category, so each category value appears once in
     * the list.
     */
    protected List<String> getCategories() {
        Cursor cursor = databaseHelper.getReadableDatabase().query(
                true,
                "topics",
                new String[]{"category"},
                null,
                null,
                "category", null, null, null
        );
        List<String> categories = new ArrayList<>();
        if (cursor.moveToFirst())
            do {
                String category = cursor.getString(cursor.getColumnIndex("category"));
                categories.add(category);
            } while (cursor.moveToNext());

        AppUtils.closeCursor(cursor);
        return categories;
    }

    public void setUserSelection(String key, boolean selected) {
        ContentValues values = new ContentValues(1);
        // The Boolean goes into ContentValues as is and is bound as the column value when the
        // update runs.
        values.put("user_selection", selected);
        updateTopicByKey(key, values);
    }

    /**
     * A null cursor makes getCount throw; that exception is caught, so the method returns false.
     */
    public boolean hasTopic(String key) {
        Cursor cursor = queryByKey(key);
        try {
            return cursor.getCount() > 0;
        } catch (Exception e) {
            return false;
        } finally {
            AppUtils.closeCursor(cursor);
        }
    }

    /**
     * Counts rows keyed "_authors_null", which is what authorKey produces for a null or "null" id.
     */
    public long countNullAuthorTopics() {
        String[] whereArgs = new String[]{authorKey("null")};
        return DatabaseUtils.queryNumEntries(databaseHelper.getReadableDatabase(), "topics", "key =? ", whereArgs);
    }

    /**
     * Counts "_authors" rows whose user_selection equals AppUtils.boolToInt(true).
     */
    private Long queryAuthorCount() throws Exception {
        return countUserSelectedInCategory(authorPrefix());
    }


    private Long queryTagCount() throws Exception {
        return countUserSelectedInCategory(tagPrefix());
    }

    /**
     * Orders by ascending _id with a limit of 1, so the result is the key of the row with the
     * lowest _id, or null when the table is empty.
     */
    public String getLastKey() {
        SQLiteDatabase readableDatabase = databaseHelper.getReadableDatabase();
        Cursor cursor = readableDatabase.query("topics", new String[]{"key"}, null, null, null, null, "_id ASC ", "1");

        String lastKey = null;
        try {
            while (cursor.moveToNext()) {
                lastKey = cursor.getString(cursor.getColumnIndex("key"));
            }
        } finally {
            AppUtils.closeCursor(cursor);
        }
        return lastKey;
    }

    public long countAllTopics() {
        return DatabaseUtils.queryNumEntries(databaseHelper.getReadableDatabase(), "topics");
    }

    public long countSelectedAuthorTopics() {
        return countSelectedForCategory(authorPrefix());
    }

    public long countSelectedTagTopics() {
        return countSelectedForCategory(tagPrefix());
    }

    /**
     * Counts rows in the category whose user_selection equals AppUtils.boolToInt(false).
     */
    public long countSelectedForCategory(String category) {
        String[] whereArgs = new String[]{category, String.valueOf(AppUtils.boolToInt(false))};
        return DatabaseUtils.queryNumEntries(databaseHelper.getReadableDatabase(), "topics", "category =?  AND " +
                "user_selection =? ", whereArgs);
    }

    private long countUserSelectedInCategory(String category) {
        String[] whereArgs = new String[]{category, String.valueOf(AppUtils.boolToInt(true))};
        return DatabaseUtils.queryNumEntries(databaseHelper.getReadableDatabase(), "topics", "category =?  AND " +
                "user_selection =? ", whereArgs);
    }


    /**
     * All rows are deleted and rebuilt from the incoming topics followed by the stored author and
     * tag topics. The old flags are then written back onto the new rows.
     */
    public void replaceTopics(SQLiteDatabase db, List<TopicDb> topics) {
        // The flags must be read before deleteAllTopics, because afterwards the table is empty.
        // When the table already has no rows, the flags are taken from the incoming topics
        // instead.
        List<TacoFlags> tacoFlags = resolveSelections(topics);
        List<TopicDb> oldTopics = getAllTopics();
        List<TopicDb> allTopics = new ArrayList<>(topics);
        // The old author and tag topics are inserted after the new ones. Through the ON CONFLICT
        // REPLACE constraint, a stored row wins over an incoming one with the same key and
        // category.
        allTopics.addAll(oldTopics);
        deleteAllTopics(db);
        ContentValues values = TacoHelper.newContentValues();
        for (TopicDb topic : allTopics) {
            // The shared ContentValues is cleared so that no value from the previous topic carries
            // over.
            values.clear();
            replaceTopic(db, values, topic);
        }
        // put the saved selection flags back

        updateSelections(db, tacoFlags);
    }

    private List<TopicDb> getAllTopics() {
        List<TopicDb> authorTopics = getAuthorTopics();
        List<TopicDb> tagTopics = getTagTopics();
        List<TopicDb> allTopics = new ArrayList<>(authorTopics.size() + tagTopics.size());
        allTopics.addAll(authorTopics);
        allTopics.addAll(tagTopics);
        return allTopics;
    }

    public int deleteNullAuthorTopics(SQLiteDatabase db) {
        return db.delete("topics", "key =? ", new String[]{authorKey("null")});
    }

    /**
     * A category is deleted when it is not in currentCategories, compared case-insensitively. The
     * author and tag categories are always kept.
     */
    public void removeStaleCategories(SQLiteDatabase db, Collection<String> currentCategories) {
        List<String> existingCategories = getCategories();
        for (String existingCategory : existingCategories) {
            if (!isCategoryIncluded(currentCategories, existingCategory)) {
                deleteCategory(db, existingCategory);
            }
        }
    }


    private boolean isCategoryIncluded(Collection<String> valid, String existing) {
        if (existing.equals(authorPrefix()) || existing.equals(tagPrefix())) return true;
        for (String category : valid) {
            if (category.equalsIgnoreCase(existing)) return true;
        }
        return false;
    }

    /**
     * The category is passed as a bound argument rather than joined into the SQL text.
     */
    private void deleteCategory(SQLiteDatabase db, String category) {
        Logger.info("Removed all tacos with category='%s'", category);
        db.execSQL(" DELETE FROM topics WHERE category=?;", new Object[]{category});

    }

    /**
     * Deletes only the rows in the category whose user_selection equals AppUtils.boolToInt(false),
     * and returns the number removed.
     */
    public int deleteSelectedInCategory(SQLiteDatabase db, String category) {
        return db.delete("topics", "category =?  AND " +
                "user_selection =? ", new String[]{category, String.valueOf(AppUtils.boolToInt(false))});
    }


    /**
     * Shared by insertTopic and replaceTopics. Being static synchronized, it locks on the class,
     * so only one replace runs at a time. Booleans are stored through AppUtils.boolToInt.
     */
    private static synchronized long replaceTopic(SQLiteDatabase db, ContentValues values, TopicDb topicDb) {
        values.put("name", topicDb.name);
        values.put("default_selection", AppUtils.boolToInt(topicDb.defaultSelected));
        values.put("user_selection", AppUtils.boolToInt(topicDb.selected));
        values.put("selectable", AppUtils.boolToInt(topicDb.selectable));
        values.put("ad_id", topicDb.adId);
        values.put("video_ad_id", topicDb.videoAdId);
        values.put("rest_url", topicDb.restUrl);
        values.put("ad_placement_first_position", topicDb.adFirstPosition);
        values.put("ad_placement_interval", topicDb.adInterval);
        values.put("key", topicDb.key);
        values.put("category", topicDb.category);
        values.put("items_count", topicDb.itemsCount);
        values.put("deprecated", AppUtils.boolToInt(topicDb.deprecated));
        values.put("icon_text", topicDb.iconText);
        values.put("etag", topicDb.etag);
        values.put("type", topicDb.type);
        // Through the table's unique constraint, replace removes any row with the same key and
        // category first. It returns the new row id, or -1 when the insert fails.
        return db.replace("topics", null, values);
    }

    private void deleteAllTopics(SQLiteDatabase db) {
        db.delete("topics", null, null);
    }


    /**
     * Each flag set is written to the rows matching its key, name and category. A row whose name
     * or category changed keeps the values it was inserted with.
     */
    private void updateSelections(SQLiteDatabase db, List<TacoFlags> tacos) {
        for (int i = 0; i < tacos.size(); i++) {
            TacoFlags taco = tacos.get(i);

            String updateQuery =
                    "UPDATE topics" +
                            " SET default_selection=?" +
                            " , selectable=?" +
                            " , user_selection=?" +
                            " WHERE " +
                            "key= ?" +
                            " AND name = ?" +
                            " AND category = ?" +
                            ";";

            db.execSQL(updateQuery, new Object[]{taco.getDefaultSelection(), taco.getSelectable(), taco.getSelection(),
                    taco.getKey(), taco.getName(), taco.getTopicGroup()});
        }
    }


    /**
     * Converts the topic's three booleans with AppUtils.boolToInt into the int form the flags
     * carry.
     */
    private TacoFlags toSelection(TopicDb topic) {
        return new TacoFlags(topic.key, topic.name, topic.category,
                AppUtils.boolToInt(topic.defaultSelected),
                AppUtils.boolToInt(topic.selected),
                AppUtils.boolToInt(topic.selectable));
    }

    /**
     * The flag comes straight from topic.selected, which topicFromCursor has already resolved
     * against default_selection.
     */
    public static Taco toTaco(TopicDb topic) {
        return new Taco.TacoBuilder()
                .setName(topic.name)
                .setKey(topic.key)
                .setTypeName(topic.type)
                .setId(topic.category)
                .setAdFirstPosition(topic.adFirstPosition)
                .setAdInterval(topic.adInterval)
                .setFlag(topic.selected)
                .setAdKeyValue(topic.adId)
                .setAdId(topic.videoAdId)
                .setCount(topic.itemsCount)
                .setUrl(topic.restUrl)
                .setAdKey(topic.iconText)
                .setTrackingLink(topic.etag)
                .build();
    }

    private List<TacoFlags> selectionsFromTopics(List<TopicDb> topics) {
        // Runs synchronously through blockingGet. distinct on the key keeps the first topic for
        // each key and drops later ones, even when their category differs.
        List<TacoFlags> tacos = Observable.fromIterable(topics).map(this::toSelection).distinct(TacoFlags::getKey).toList().blockingGet();
        return tacos;
    }

    private List<TacoFlags> resolveSelections(List<TopicDb> topics) {
        List<TacoFlags> tacos = loadSelectionsFromDb(false);
        if (tacos.isEmpty()) {
            tacos = selectionsFromTopics(topics);
        }
        return tacos;
    }

    /**
     * The map key is makeKey(category, key), so each (category, key) pair is kept once. The list
     * order follows the HashMap and is not the row order.
     */
    private List<TacoFlags> loadSelectionsFromDb(boolean selected) {
        Map<String, TacoFlags> tacos = new HashMap<>();
        Cursor cursor = query(new String[]{
                        "key",
                        "user_selection",
                        "selectable",
                        "default_selection",
                        "name",
                        "category",
                },
                null,
                null,
                null, null, null);

        if (AppUtils.hasRows(cursor)) {
            for (cursor.moveToFirst(); !cursor.isAfterLast(); cursor.moveToNext()) {
                String key = cursor.getString(cursor.getColumnIndex("key"));
                String name = cursor.getString(cursor.getColumnIndex("name"));
                String topicGroup = cursor.getString(cursor.getColumnIndex("category"));
                int defaultSelection = cursor.getInt(cursor.getColumnIndex("default_selection"));
                int selectable = cursor.getInt(cursor.getColumnIndex("selectable"));
                // user_selection is read with getInt, without the NULL-to-minus-one handling that
                // getUserSelection applies elsewhere.
                int userSelection = cursor.getInt(cursor.getColumnIndex("user_selection"));
                TacoFlags tacoFlags = new TacoFlags(key, name, topicGroup, defaultSelection, userSelection, selectable);
                tacoFlags.setSelected(selected);
                tacos.put(makeKey(topicGroup, key), tacoFlags);
            }
        }
        AppUtils.closeCursor(cursor);
        return new ArrayList<>(tacos.values());
    }


    /**
     * Reloads the flags of every row and writes them back through updateSelections, with
     * setSelected(true) applied to each.
     */
    public void restoreSelections(SQLiteDatabase db) {
        List<TacoFlags> selections = loadSelectionsFromDb(true);
        updateSelections(db, selections);
    }

    /**
     * advance() is called until it returns null. Each page adds one list, in page order, holding
     * the visible tacos for its topic group.
     */
    public List<List<Taco>> getOnBoardingTacos(OnBoarding onBoarding) {
        List<List<Taco>> onboardingItems = new ArrayList<>();
        OnBoardingPage page;
        while ((page = onBoarding.advance()) != null) {
            String topicGroup = page.getTopicGroupKey();
            onboardingItems.add(getTacosByCategory(topicGroup));
        }
        return onboardingItems;
    }

    public void setAuthorSelection(Author author, boolean selected) {
        setUserSelection(authorKey(author.getId()), selected);
    }

    /**
     * Drops the first nine characters ("_authors_"); for example "_authors_42" becomes "42". The
     * key must have at least that length.
     */
    public static String stripAuthorPrefix(String key) {
        return key.substring((authorPrefix() + "_").length());
    }

    /**
     * Goes through replaceTopic, so an existing row with the same key and category is replaced,
     * not duplicated.
     */
    public long insertTopic(TopicDb topic) {
        SQLiteDatabase db = databaseHelper.getWritableDatabase();

        ContentValues values = TacoHelper.newContentValues();
        return TacoHelper.replaceTopic(db, values, topic);
    }

    public static TopicDb fromConfigTopic(String groupKey, ConfigResponse.GroupInfo.TopicInfo topicInfo, boolean overridePosition) {
        // With overridePosition the sort order is fixed at 7; otherwise it comes from the topic's
        // ad first position.
        int sortOrder = overridePosition ? 7 : topicInfo.getAds().getFirstPosition();
        // The key joins the group and topic keys; for example group "sections" and key "news" give
        // "sections_news".
        String topicKey = makeKey(groupKey, topicInfo.getKey());
        return new TopicDbBuilder()
                .topicName(topicKey)
                .topicId(topicInfo.getName())
                .topicSlug(topicInfo.getType())
                .topicDescription(groupKey)
                .sortOrder(sortOrder)
                .itemCount(topicInfo.getAds().getInterval())
                .imageUrl(topicInfo.getAds().getAdId())
                .parentId(topicInfo.getAds().getVideoAdId())
                .pageSize(topicInfo.getCount())
                .topicTitle(topicInfo.getUrl())
                .sectionName(topicInfo.getIcons().getAndroid())
                .isFeatured(topicInfo.getDefault())
                .isPublished(topicInfo.getDefault())
                .isPinned(!topicInfo.getMandatory())
                .isHidden(topicInfo.getDeprecated())
                .sectionId(null)
                .build();
    }

    private static TopicDb topicFromCursor(Cursor cursor) {
        int userSelection = getUserSelection(cursor);
        int defaultSelect = cursor.getInt(cursor.getColumnIndex("default_selection"));
        boolean defaultSelected = AppUtils.isOne(defaultSelect);
        boolean isSelected = resolveSelection(userSelection, defaultSelected);
        // icon_text may be missing from a projection, in which case getColumnIndex returns -1; the
        // section name then becomes "" instead of failing the read.
        int sectionNameIndex = cursor.getColumnIndex("icon_text");
        String sectionName = sectionNameIndex != -1 ? cursor.getString(sectionNameIndex) : "";

        return new TopicDbBuilder()
                .topicId(cursor.getString(cursor.getColumnIndex("name")))
                .topicName(cursor.getString(cursor.getColumnIndex("key")))
                .topicSlug(cursor.getString(cursor.getColumnIndex("type")))
                .isFeatured(defaultSelected)
                .isPublished(isSelected)
                .isPinned(AppUtils.isOne(cursor.getInt(cursor.getColumnIndex("selectable"))))
                .imageUrl(getAdId2(cursor))
                .parentId(cursor.getString(cursor.getColumnIndex("video_ad_id")))
                .topicTitle(cursor.getString(cursor.getColumnIndex("rest_url")))
                .sortOrder(cursor.getInt(cursor.getColumnIndex("ad_placement_first_position")))
                .itemCount(cursor.getInt(cursor.getColumnIndex("ad_placement_interval")))
                .topicDescription(cursor.getString(cursor.getColumnIndex("category")))
                .pageSize(cursor.getInt(cursor.getColumnIndex("items_count")))
                .sectionId(cursor.getString(cursor.getColumnIndex("etag")))
                .isHidden(AppUtils.isOne(cursor.getInt(cursor.getColumnIndex("deprecated"))))
                .sectionName(sectionName)
                .build();
    }

    /**
     * Reads every row from the first; the caller still owns the cursor and must close it.
     */
    private static List<TopicDb> topicsFromCursor(Cursor cursor) {
        List<TopicDb> topics = new ArrayList<>(cursor.getCount());
        for (cursor.moveToFirst(); !cursor.isAfterLast(); cursor.moveToNext()) {
            topics.add(topicFromCursor(cursor));
        }
        return topics;
    }
}
