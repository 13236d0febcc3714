package article.cache;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;

import app.common.AppUtils;

public class ArticleCache2 {

    /**
     * True when at least one row exists for the id; a null cursor counts as absent.
     */
    public static boolean exists(SQLiteDatabase db, String articleId) {
        boolean toReturn = false;
        final Cursor cursor = queryKey(db, articleId);
        try {
            toReturn = cursor != null && cursor.getCount() > 0;
        } finally {
            AppUtils.closeCursor(cursor);
        }
        return toReturn;
    }

    public static long count(SQLiteDatabase db) {
        return DatabaseUtils.queryNumEntries(db, "article_processing_cache_v2");
    }

    public static int deleteByArticle(SQLiteDatabase db, String articleTableId) {
        return db.delete("article_processing_cache_v2", "article_table_id =? ",
                new String[]{articleTableId});
    }

    public static int deleteAll(SQLiteDatabase db) {
        // The where clause "1" deletes every row and makes delete return the number of rows
        // removed.
        return db.delete("article_processing_cache_v2", "1", null);
    }

    /**
     * Queries the article processing cache record for a given article id.
     * @param db
     * @param articleTableId
     * @return a cursor over the content json key column, limited to one row
     */
    private static Cursor queryKey(SQLiteDatabase db, String articleTableId) {
        // Distinct query limited to one row; duplicate ids are possible because insert never
        // checks exists.
        return db.query(true, "article_processing_cache_v2", new String[]{"content_json_key"},
                "article_table_id =? ", new String[]{articleTableId},
                null, null, null, String.valueOf(1));
    }

    public static void createTable(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE article_processing_cache_v2 (_id INTEGER  PRIMARY KEY AUTOINCREMENT , article_table_id TEXT , content_json_key TEXT  )");
    }

    /**
     * Both version numbers are ignored; any upgrade drops all cached rows.
     */
    public static void upgradeTable(final SQLiteDatabase db, final int oldVersion, final int newVersion) {
        db.execSQL("DROP TABLE IF EXISTS article_processing_cache_v2");
        createTable(db);
    }

    /**
     * Returns the key under which the article content json is stored.
     * @param db
     * @param articleTableId
     * @return the content json key, or null if there is no record
     */
    public static String getContentKey(SQLiteDatabase db, String articleTableId) {
        String toReturn = null;
        Cursor jsonKeyCursor = queryKey(db, articleTableId);
        if (jsonKeyCursor == null) {
            return null;
        }
        try {
            if (jsonKeyCursor.moveToFirst()) {
                // If several rows share the id, which key is returned is not fixed, because the
                // query has no ordering.
                toReturn = jsonKeyCursor.getString(jsonKeyCursor.getColumnIndex("content_json_key"));
            }
        } finally {
            jsonKeyCursor.close();
        }
        return toReturn;
    }

    /**
     * Inserts a record mapping an article table id to the key of its content json.
     * @param db
     * @param articleTableId
     * @param jsonCacheKey
     */
    public static void insert(SQLiteDatabase db, String articleTableId, String jsonCacheKey) {
        final ContentValues values = new ContentValues(2);
        values.put("article_table_id", articleTableId);
        values.put("content_json_key", jsonCacheKey);
        // A plain insert with no uniqueness, so calling it twice for the same id adds a second
        // row.
        db.insert("article_processing_cache_v2", null, values);
    }

}
