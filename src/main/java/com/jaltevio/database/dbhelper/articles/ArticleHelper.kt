/*
 * Declares the data-access contract for articles kept in SQLite. Its companion holds the schema
 * code for the article_content_type table. Implementations insert, query, flag, bookmark and
 * delete articles. The companion creates the table with an index on article_subcategory, and
 * upgrades older databases either by rebuilding the table or by adding columns. createTables runs
 * on a database that lacks the table, and upgrade runs on one built by an older schema.
 */
package com.jaltevio.database.dbhelper.articles

import android.database.sqlite.SQLiteDatabase
import android.util.Pair
import com.jaltevio.database.dbhelper.ArticleFlags
import com.jaltevio.database.dbhelper.CompositeId
import com.jaltevio.model.ArticleUi
import com.alsazo.remote.model.ArticleMetadata
import content.ArticleContent2

/**
 * Some methods take a SQLiteDatabase and table name from the caller while others take none, so an
 * implementation has to reach its own database for the latter.
 */
interface ArticleHelper {

  /**
   * Returns a CompositeId rather than a single row id; isBookmarked and isLiveBlog are Booleans
   * here, while deleteArticle and queryArticles take the bookmark state as an Int.
   */
  fun insertArticle(
    database: SQLiteDatabase,
    article: ArticleMetadata,
    articleTableName: String,
    orderInTaco: Int,
    isBookmarked: Boolean,
    isLiveBlog: Boolean
  ): CompositeId

  fun saveFlags(database: SQLiteDatabase, pollList: List<ArticleFlags>?)

  fun deleteArticle(database: SQLiteDatabase, tableRowId: String, isBookmarked: Int)

  fun queryArticles(database: SQLiteDatabase, lastId: String, isBookmarked: Int): List<ArticleUi>

  fun findRowId(articleId: String): Long

  fun clearAll()

  fun countRows(database: SQLiteDatabase, topicName: String?): Int

  fun getContentTypes(database: SQLiteDatabase): List<ArticleContent2>

  fun setBookmarked(id: String, isBookmarked: Boolean)

  /**
   * Pair here is android.util.Pair from the import, read through its first and second fields, not
   * Kotlin's Pair.
   */
  fun getPageInfo(currentArticleId: String): Map<String, Pair<Int, String>>

  fun getFlagsByArticle(): Map<String, List<ArticleFlags>>

  fun getAllArticles(): List<ArticleUi>

  fun filterIds(database: SQLiteDatabase, articleTableName: String, maxProcessedId: Int, articleIds: List<String>): List<String>

  fun updateArticle(articleId: String, articleJsonHash: String)

  fun splitArticles(articleIds: List<String>): Pair<List<ArticleUi>, List<String>>

  fun loadArticles(articleTableName: String, numberOfArticlesInPage: Int): List<ArticleUi>

  fun findArticle(articleId: String): ArticleUi?

  fun removeArticles(articleIds: List<String>)

  fun count(): Int

  fun getLatestRowId(): Long

  fun deleteByIds(articleIds: List<String>)

  fun getArticle(articleTableName: String, articleId: String): ArticleUi?

  fun getTimestamp(): Long

  fun getRowCount(database: SQLiteDatabase, articleTableName: String): Int

  fun updateField(database: SQLiteDatabase, field: String, value: String, fieldType: Int)

  /**
   * As a named companion, these functions are called on the interface itself, so schema work needs
   * no implementation instance.
   */
  companion object ArticleSchema {
    /*
     * Upgrades the article table from an older version: versions before 28 are dropped and
     * created afresh, versions before 32 get the newer columns added.
     */
    fun upgrade(database: SQLiteDatabase, oldVersion: Int, newVersion: Int) {
      // The branch taken depends only on oldVersion: 20 rebuilds the table and loses its rows, 30
      // keeps the rows and runs the eight ALTERs, and 32 or above changes nothing.
      if (oldVersion < 28) {
        dropAll(database)
      } else if (oldVersion < 32) {
        // SQLite rejects ADD COLUMN for a column that already exists, and createTables already
        // defines all eight, so these must never run after a rebuild; the else-if keeps the two
        // paths apart.
        database.execSQL(" ALTER TABLE  article_content_type  ADD COLUMN  article_style  TEXT ;")
        database.execSQL(" ALTER TABLE  article_content_type  ADD COLUMN  megaphone  TEXT ;")
        database.execSQL(" ALTER TABLE  article_content_type  ADD COLUMN  highlight  TEXT ;")
        database.execSQL(" ALTER TABLE  article_content_type  ADD COLUMN  emoji  TEXT ;")
        database.execSQL(" ALTER TABLE  article_content_type  ADD COLUMN  volume  TEXT ;")
        database.execSQL(" ALTER TABLE  article_content_type  ADD COLUMN  channel  TEXT ;")
        database.execSQL(" ALTER TABLE  article_content_type  ADD COLUMN  author_job_title  TEXT ;")
        database.execSQL(" ALTER TABLE  article_content_type  ADD COLUMN  teaser_style  TEXT ;")
      }
    }

    /**
     * Drops the table and its index, then recreates them
     *
     * @param database the database
     */
    private fun dropAll(database: SQLiteDatabase) {
      database.execSQL("DROP TABLE IF EXISTS  article_content_type")
      // In SQLite, dropping a table also drops its indexes, so IF EXISTS keeps this line from
      // failing when article_index is already gone.
      database.execSQL("DROP INDEX IF EXISTS  article_index")
      // Recreation must follow the drops, since the CREATE TABLE statement has no IF NOT EXISTS.
      createTables(database)
    }

    fun createTables(database: SQLiteDatabase) {
      // Throws if article_content_type already exists. Only is_bookmarked and comments_enabled get
      // a DEFAULT of 0; other unset columns stay NULL, and _id is assigned by AUTOINCREMENT.
      database.execSQL("CREATE TABLE article_content_type (\n" +
          "                _id   INTEGER   PRIMARY KEY AUTOINCREMENT ,\n" +
          "                publication_name   TEXT  ,\n" +
          "                article_id   TEXT  ,\n" +
          "                created_date   TEXT  ,\n" +
          "                type   TEXT  ,\n" +
          "                published_date   TEXT  ,\n" +
          "                last_modification_date   TEXT  ,\n" +
          "                state   TEXT  ,\n" +
          "                author   TEXT  ,\n" +
          "                author_url   TEXT  ,\n" +
          "                author_job_title   TEXT  ,\n" +
          "                author_id   TEXT  ,\n" +
          "                title   TEXT  ,\n" +
          "                leadText   TEXT  ,\n" +
          "                leadMediaType   TEXT  ,\n" +
          "                article_subcategory   TEXT  ,\n" +
          "                is_read   TEXT  ,\n" +
          "                social_headline   TEXT  ,\n" +
          "                heading   TEXT  ,\n" +
          "                small_image_url   TEXT  ,\n" +
          "                large_image_url   TEXT  ,\n" +
          "                home_section_text   TEXT  ,\n" +
          "                online_content_only   INTEGER  ,\n" +
          "                online_content_url   INTEGER  ,\n" +
          "                owner_url   INTEGER  ,\n" +
          "                offline_content_url   INTEGER  ,\n" +
          "                home_section_colour   TEXT  ,\n" +
          "                order_in_taco   INTEGER  ,\n" +
          "                content_hash   TEXT  ,\n" +
          "                article_flag_type   TEXT  ,\n" +
          "                comments_enabled   INTEGER   DEFAULT 0,\n" +
          "\n" +
          "                tags   TEXT   ,\n" +
          "                dirty   INTEGER  ,\n" +
          "                is_bookmarked   INTEGER  DEFAULT 0,\n" +
          "                article_style   TEXT  ,\n" +
          "                megaphone   TEXT  ,\n" +
          "                highlight   TEXT  ,\n" +
          "                emoji   TEXT  ,\n" +
          "                volume   TEXT  ,\n" +
          "                channel   TEXT ,\n" +
          "                teaser_style  TEXT )")

      // IF NOT EXISTS lets this run again without error when the index already exists; the index
      // serves lookups filtered on article_subcategory.
      database.execSQL("CREATE INDEX IF NOT EXISTS article_index  ON  article_content_type ( article_subcategory );")

    }
  }
}
