package com.jaltevio.database.dbhelper;

import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class TableMigrator {
    /**
     * tempTable must be a full CREATE TABLE statement for tableName that has every kept column.
     * For example, with columns [_id, name, tracking_id] and drop = {tracking_id}, cols becomes
     * "_id,name".
     */
    public static void dropColumns(SQLiteDatabase db, String tempTable, String tableName, String[] drop) throws SQLException {
        List<String> columns = getTableColumns(db, tableName);
        // removeAll is false when no listed column exists, so the table is left untouched. This
        // also covers a table that does not exist, because its column list is empty.
        if (!columns.removeAll(Arrays.asList(drop))) {
            return;
        }
        String cols = TextUtils.join(",", columns);
        // The rename must come before tempTable runs; otherwise the CREATE would clash with the
        // existing table name.
        db.execSQL("ALTER TABLE " + tableName + " RENAME TO " + tableName + "_old;");
        db.execSQL(tempTable);
        db.execSQL("INSERT INTO " + tableName + "(" + cols + ") SELECT " + cols + " FROM " + tableName + "_old;");
        db.execSQL("DROP TABLE " + tableName + "_old;");
    }


    /**
     * table_info returns one row per column, and its "name" field holds the column name.
     */
    public static List<String> getTableColumns(SQLiteDatabase db, String table) throws SQLException {
        List<String> ar = new ArrayList<>();
        Cursor c = db.rawQuery("pragma table_info(" + table + ");", null);
        while (c.moveToNext()) {
            int colPos = c.getColumnIndex("name");
            ar.add(c.getString(colPos));
        }
        c.close();
        return ar;
    }
}
