/*
 * Reads and writes article body blocks in content_type. Each row belongs to one article through
 * taconame and origin_article_id, and sits under a row of article_content_type through parent_id.
 * insertContent writes rows one at a time, mapContent turns them back into Content objects in
 * order_in_parent order, and deletes work per article or per key list. Because parent_id cascades
 * on delete and MirrorDatabaseHelper turns foreign keys on, deleting a parent row also removes its
 * content rows.
 */
package com.jaltevio.database.dbhelper;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;

import app.common.AppUtils;
import com.jaltevio.database.DatabaseConfigurer;
import com.jaltevio.database.MirrorDatabaseHelper;
import com.jaltevio.database.model.ContentDb;
import com.jaltevio.model.Content;

import java.util.ArrayList;
import java.util.List;

import content.ArticleContent2;
import content.ContentBuilder;

public class ContentTypeHelper {
  private final MirrorDatabaseHelper databaseHelper;

  public ContentTypeHelper(MirrorDatabaseHelper databaseHelper) {
    this.databaseHelper = databaseHelper;
  }

  /**
   * Reverses the column mapping of insertContent, and also reads content_instagram_html, which
   * only updateInstagramHtml fills; _id is read as text.
   */
  private Content mapContent(Cursor c) {
    return new ContentBuilder().setText(c.getString(c.getColumnIndex("text")))
                               .setTitle(c.getString(c.getColumnIndex("title")))
                               .setImageSrc(c.getString(c.getColumnIndex("image_src")))
                               .setImageWidth(c.getInt(c.getColumnIndex("image_width")))
                               .setImageHeight(c.getInt(c.getColumnIndex("image_height")))
                               .setCaption(c.getString(c.getColumnIndex("caption")))
                               .setContentType(c.getString(c.getColumnIndex("content_type")))
                               .setId(c.getString(c.getColumnIndex("_id")))
                               .setVideoId(c.getString(c.getColumnIndex("content_video_id")))
                               .setVideoSubtype(c.getString(c.getColumnIndex("content_video_subtype")))
                               .setInstagramId(c.getString(c.getColumnIndex("content_instagram_id")))
                               .setInstagramHtml(c.getString(c.getColumnIndex("content_instagram_html")))
                               .setTweetId(c.getString(c.getColumnIndex("column_tweet_id")))
                               .setOrderInParent(c.getInt(c.getColumnIndex("order_in_parent")))
                               .setImageCredit(c.getString(c.getColumnIndex("column_image_credit")))
                               .setVideoDuration(c.getInt(c.getColumnIndex("column_video_duration")))
                               .setLanneRo(c.getString(c.getColumnIndex("column_brand_safety")))
                               .build();
  }

  /**
   * The index on taconame and origin_article_id serves the per-article filter that each query and
   * delete below starts with.
   */
  public static void createTables(SQLiteDatabase db) {
    db.execSQL(
      "CREATE TABLE content_type("
        + "_id INTEGER  PRIMARY KEY AUTOINCREMENT , "
        + "origin_article_id TEXT , "
        + "taconame TEXT , "
        + "text TEXT , "
        + "title TEXT , "
        + "caption TEXT , "
        + "image_src TEXT , "
        + "image_width INTEGER , "
        + "image_height INTEGER , "
        + "content_type TEXT , "
        + "content_video_subtype TEXT , "
        + "content_video_id TEXT , "
        + "content_instagram_id TEXT , "
        + "content_instagram_html TEXT , "
        + "column_tweet_id TEXT , "
        + "order_in_parent INTEGER , "
        + "column_image_credit TEXT , "
        + "column_video_duration INTEGER , "
        + "column_brand_safety TEXT , "
        + "parent_id INTEGER  NOT NULL, "
        + "FOREIGN KEY(parent_id) REFERENCES "
        + "article_content_type"
        + "(_id"
        + ") ON DELETE CASCADE);"
    );

    db.execSQL(
      "CREATE INDEX IF NOT EXISTS content_index"
        + " ON content_type"
        + " (taconame"
        + ", origin_article_id);"
    );
  }

  /**
   * Below version 28 the table is rebuilt empty. Versions 28 to 30 keep their rows and gain the
   * two columns added for 31, and version 31 needs nothing. For example, from 29 both ALTER
   * statements run.
   */
  public static void upgradeTables(SQLiteDatabase db, int oldVersion, int newVersion) {
    if (oldVersion < 28) {
      dropTables(db);
    } else if (oldVersion < 31) {
      db.execSQL(
        " ALTER TABLE content_type"
          + " ADD COLUMN column_video_duration INTEGER "
      );
      db.execSQL(
        " ALTER TABLE content_type"
          + " ADD COLUMN column_brand_safety TEXT "
      );
    }
  }

  /**
   * Despite its name this also recreates the table and index, so callers end with the current
   * empty schema.
   */
  private static void dropTables(SQLiteDatabase db) {
    db.execSQL("DROP TABLE IF EXISTS content_type");
    db.execSQL("DROP INDEX IF EXISTS content_index");
    createTables(db);
  }

  public long countAll() {
    return DatabaseUtils.queryNumEntries(
      databaseHelper.getReadableDatabase(),
      "content_type");
  }

  /**
   * Issues one delete per key and sums the counts; an empty list deletes nothing and returns 0.
   */
  public int deleteForKeys(SQLiteDatabase db, List<ArticleContent2> articleContents2) {
    int affectedRows = 0;
    for (ArticleContent2 articleContent : articleContents2) {
      affectedRows += db.delete("content_type",
        "taconame =? "
          + " AND origin_article_id =? ",
        new String[]{articleContent.tacoName, articleContent.articleId});
    }
    return affectedRows;
  }

  /**
   * Deletes the article's rows except those whose order_in_parent is -1. Rows with NULL
   * order_in_parent also stay, because the comparison yields NULL for them.
   */
  public int deleteChildren(SQLiteDatabase db, String orig_id, String taconame) {
    long t0 = System.currentTimeMillis();
    int affectedRows = db.delete("content_type",
      "taconame =? "
        + " AND origin_article_id =? "
        + " AND order_in_parent !=? ",
      new String[]{taconame, orig_id, String.valueOf(-1)});
    DatabaseConfigurer.logger.log(t0, "Deleted " + affectedRows + " content rows.");
    return affectedRows;
  }

  /**
   * The subquery finds the parent_id of the article's row at position 0, and the outer query
   * returns each row under that parent in position order. Arguments bind in text order, outer pair
   * first, then the subquery pair, which is why taconame and orig_id appear twice. With no row at
   * position 0 the subquery gives NULL, parent_id = NULL matches nothing, and the result is an
   * empty list, never null.
   */
  public List<Content> getRootContents(String orig_id, String taconame) {
    String rootId = " SELECT parent_id"
      + " FROM content_type"
      + " WHERE taconame=? "
      + " AND origin_article_id=? "
      + " AND order_in_parent = 0";
    String selection =
      "taconame=? "
        + " AND origin_article_id=? "
        + " AND parent_id = (" + rootId + ")";
    Cursor cursor = databaseHelper.getReadableDatabase().query(
      "content_type",
      null,
      selection,
      new String[]{taconame, orig_id, taconame, orig_id},
      null,
      null,
      "order_in_parent ASC");
    List<Content> contents = new ArrayList<>(17);
    if (AppUtils.hasRows(cursor)) {
      cursor.moveToFirst();
      while (!cursor.isAfterLast()) {
        contents.add(mapContent(cursor));
        cursor.moveToNext();
      }
    }
    AppUtils.closeCursor(cursor);
    return contents;
  }

  /**
   * Returns an empty list, never null, when no rows sit under parentId for the article.
   */
  public List<Content> getContentsByParent(String orig_id, String taconame, String parentId) {
    Cursor cursor = databaseHelper.getReadableDatabase().query(
      "content_type",
      null,
      "taconame =? "
        + " AND origin_article_id =? "
        + " AND parent_id =? ",
      new String[]{taconame, orig_id, parentId},
      null,
      null,
      "order_in_parent ASC");
    List<Content> contents = new ArrayList<>(16);
    if (AppUtils.hasRows(cursor)) {
      cursor.moveToFirst();
      while (!cursor.isAfterLast()) {
        contents.add(mapContent(cursor));
        cursor.moveToNext();
      }
    }
    AppUtils.closeCursor(cursor);
    return contents;
  }

  /**
   * Several getters land in columns with other names: getExternalId in content_instagram_id,
   * getUrl in column_tweet_id, getArticleTableId in parent_id, getPosition in order_in_parent and
   * getTopicKey in taconame. The returned CompositeId carries the new row id, which is -1 if the
   * insert fails, with the prefix CONTENT_.
   */
  public CompositeId insertContent(SQLiteDatabase db, ContentDb contentDb) {
    ContentValues cv = new ContentValues(19);
    cv.put("text", contentDb.getBodyText());
    cv.put("title", contentDb.getTitle());
    cv.put("caption", contentDb.getCaption());
    cv.put("image_src", contentDb.getImageSource());
    cv.put("image_width", contentDb.getWidth());
    cv.put("image_height", contentDb.getHeight());
    cv.put("content_type", contentDb.getType());
    cv.put("content_video_subtype", contentDb.getSubType());
    cv.put("content_video_id", contentDb.getVideoId());
    cv.put("parent_id", contentDb.getArticleTableId());
    cv.put("order_in_parent", contentDb.getPosition());
    cv.put("content_instagram_id", contentDb.getExternalId());
    cv.put("origin_article_id", contentDb.getArticleId());
    cv.put("taconame", contentDb.getTopicKey());
    cv.put("column_tweet_id", contentDb.getUrl());
    cv.put("column_image_credit", contentDb.getImageCredit());
    cv.put("column_video_duration", contentDb.getDuration());
    cv.put("column_brand_safety", contentDb.getLanneRo());
    long id = db.insert("content_type", null, cv);
    return new CompositeId(id, "CONTENT_");
  }

  /**
   * Sets the HTML on every row of the article with that Instagram id. The number of updated rows
   * is not returned, so a missing row goes unnoticed.
   */
  public void updateInstagramHtml(SQLiteDatabase writableDatabase, String taconame, String orig_id, String instagramId, String instagramHtml) {
    ContentValues cv = new ContentValues(1);
    cv.put("content_instagram_html", instagramHtml);
    writableDatabase.update("content_type", cv,
      "taconame =? "
        + " AND origin_article_id =? "
        + " AND content_instagram_id =? ",
      new String[]{taconame, orig_id, instagramId});
  }
}
