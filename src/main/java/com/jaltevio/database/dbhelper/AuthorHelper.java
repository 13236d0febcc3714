/*
 * Stores authors in author_table, one row per author_id, and offers counts, lookups, follow-flag
 * updates and deletes over it. Methods that take an SQLiteDatabase work on the caller's handle;
 * their shorter overloads open the helper's writable database instead. Each cursor opened here is
 * closed before the method returns. The followed flag is stored as an integer through
 * AppUtils.boolToInt and read back with AppUtils.isOne.
 */
package com.jaltevio.database.dbhelper;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import app.common.AppUtils;
import com.jaltevio.database.MirrorDatabaseHelper;
import com.jaltevio.model.Author;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class AuthorHelper {
  private final MirrorDatabaseHelper databaseHelper;

  public AuthorHelper(MirrorDatabaseHelper databaseHelper) {
    this.databaseHelper = databaseHelper;
  }

  /**
   * ON CONFLICT REPLACE makes an insert with an existing author_id delete the old row and add a
   * new one with a new _id, so insertAuthor also acts as an update.
   */
  public static void createTable(SQLiteDatabase db) {
    db.execSQL(
      "CREATE TABLE author_table("
        + "_id INTEGER  PRIMARY KEY AUTOINCREMENT , "
        + "author_id TEXT , "
        + "author_name TEXT , "
        + "author_image_url TEXT , "
        + "author_job_title TEXT , "
        + "author_bio TEXT , "
        + "author_followed INTEGER , "
        + " UNIQUE (author_id) ON CONFLICT REPLACE )");
  }

  /**
   * Versions below 28 lose all rows and get the full current schema; versions 28 to 31 keep their
   * rows and only gain author_job_title. For example, upgrading from 30 runs the ALTER, and from
   * 27 runs DROP and CREATE.
   */
  public static void upgradeTable(SQLiteDatabase db, int oldVersion, int newVersion) {
    if (oldVersion < 28) {
      db.execSQL("DROP TABLE IF EXISTS author_table");
      createTable(db);
    } else if (oldVersion < 32) {
      db.execSQL(" ALTER TABLE author_table"
        + " ADD COLUMN author_job_title TEXT ");
    }
  }

  /**
   * Counts rows whose author_id is NULL, empty or the literal text null; deleteUnidentified
   * removes the same set.
   */
  public long countUnidentified() {
    return DatabaseUtils.queryNumEntries(
      databaseHelper.getReadableDatabase(),
      "author_table",
      "author_id =?  OR "
        + "author_id =?  OR "
        + "author_id IS NULL",
      new String[]{"null", ""});
  }

  public long countAll() {
    return DatabaseUtils.queryNumEntries(
      databaseHelper.getReadableDatabase(),
      "author_table");
  }

  /**
   * Matches rows whose stored flag equals the value boolToInt gives for false; deleteUnfollowed
   * uses the same test.
   */
  public long countUnfollowed() {
    return DatabaseUtils.queryNumEntries(
      databaseHelper.getReadableDatabase(),
      "author_table",
      "author_followed =? ",
      new String[]{String.valueOf(AppUtils.boolToInt(false))});
  }

  public int deleteUnidentified(SQLiteDatabase db) {
    return db.delete("author_table",
      "author_id =?  OR " +
        "author_id =?  OR " +
        "author_id IS NULL",
      new String[]{"null", ""});
  }

  public int deleteUnfollowed(SQLiteDatabase db) {
    return db.delete("author_table",
      "author_followed =? ",
      new String[]{String.valueOf(AppUtils.boolToInt(false))});
  }

  /**
   * An empty or null id returns false without touching the database; otherwise true means at least
   * one row matched.
   */
  public boolean updateFollowed(SQLiteDatabase db, String authorId, boolean followed) {
    if (TextUtils.isEmpty(authorId)) {
      return false;
    }
    ContentValues cv = new ContentValues(1);
    cv.put("author_followed", AppUtils.boolToInt(followed));
    int affectedRows = db.update("author_table", cv,
      "author_id=?",
      new String[]{authorId}
    );
    return affectedRows != 0;
  }

  public boolean updateFollowed(String authorId, boolean followed) {
    return updateFollowed(getWritableDb(), authorId, followed);
  }

  public List<Author> getAllAuthors() {
    SQLiteDatabase db = getWritableDb();
    Cursor cursor = db.query(
      "author_table",
      null,
      null,
      null,
      null,
      null,
      null);
    return cursorToAuthors(cursor);
  }

  public Author findAuthor(SQLiteDatabase db, String authorId) {
    if (TextUtils.isEmpty(authorId)) {
      return null;
    }
    Cursor cursor = db.rawQuery(
      " SELECT  *  FROM author_table WHERE author_id =? ",
      new String[]{authorId});
    return cursorToAuthor(cursor);
  }

  public Author findAuthor(String authorId) {
    return findAuthor(getWritableDb(), authorId);
  }

  /**
   * Returns false both for an empty id and for an author with no row, so callers cannot tell an
   * unknown author from an unfollowed one.
   */
  public boolean isFollowed(SQLiteDatabase db, String authorId) {
    if (TextUtils.isEmpty(authorId)) {
      return false;
    }
    Cursor cursor = db.rawQuery(
      " SELECT  *  FROM author_table WHERE author_id =? ",
      new String[]{authorId});
    if (cursor == null || cursor.getCount() == 0) {
      AppUtils.closeCursor(cursor);
      return false;
    }
    cursor.moveToFirst();
    boolean followed = AppUtils.isOne(cursor.getInt(cursor.getColumnIndex("author_followed")));
    AppUtils.closeCursor(cursor);
    return followed;
  }

  public boolean isFollowed(String authorId) {
    return isFollowed(getWritableDb(), authorId);
  }

  /**
   * Ids that are empty or equal null in any letter case are refused with -1, the same value
   * db.insert returns on failure.
   */
  public long insertAuthor(SQLiteDatabase db, Author author) {
    if (TextUtils.isEmpty(author.getId()) ||
      author.getId().equalsIgnoreCase("null")) {
      return -1;
    }
    ContentValues cv = new ContentValues(6);
    cv.put("author_name", author.getName());
    cv.put("author_id", author.getId());
    cv.put("author_bio", author.getBio());
    cv.put("author_job_title", author.getJobTitle());
    cv.put("author_image_url", author.getImageUrl());
    cv.put("author_followed", AppUtils.boolToInt(author.isFollowed()));
    return db.insert("author_table", null, cv);
  }

  public long insertAuthor(Author author) {
    return insertAuthor(getWritableDb(), author);
  }

  /**
   * An empty cursor yields the shared immutable empty list; otherwise a new ArrayList holds the
   * rows in cursor order.
   */
  private List<Author> cursorToAuthors(Cursor cursor) {
    if (cursor.getCount() == 0) {
      AppUtils.closeCursor(cursor);
      return Collections.emptyList();
    }
    cursor.moveToFirst();
    List<Author> authors = new ArrayList<>();
    while (!cursor.isAfterLast()) {
      authors.add(mapAuthor(cursor));
      cursor.moveToNext();
    }
    AppUtils.closeCursor(cursor);
    return authors;
  }

  /**
   * Only the first row is mapped; with author_id unique there is at most one.
   */
  private Author cursorToAuthor(Cursor cursor) {
    if (cursor.getCount() == 0) {
      AppUtils.closeCursor(cursor);
      return null;
    }
    cursor.moveToFirst();
    Author author = mapAuthor(cursor);
    AppUtils.closeCursor(cursor);
    return author;
  }

  /**
   * Arguments follow the constructor's order: id, name, image url, job title, bio, followed.
   */
  private Author mapAuthor(Cursor cursor) {
    return new Author(
      cursor.getString(cursor.getColumnIndex("author_id")),
      cursor.getString(cursor.getColumnIndex("author_name")),
      cursor.getString(cursor.getColumnIndex("author_image_url")),
      cursor.getString(cursor.getColumnIndex("author_job_title")),
      cursor.getString(cursor.getColumnIndex("author_bio")),
      AppUtils.isOne(cursor.getInt(cursor.getColumnIndex("author_followed"))));
  }

  private SQLiteDatabase getWritableDb() {
    return databaseHelper.getWritableDatabase();
  }
}
