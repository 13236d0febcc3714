/*
 * Delegates article table creation and upgrades to ArticleHelper, passing along the database and
 * both version numbers unchanged.
 */
package app.articles

import android.database.sqlite.SQLiteDatabase
import com.jaltevio.database.dbhelper.articles.ArticleHelper

/**
 * Contains methods needed to create/upgrade article database data
 */
object ArticleDatabase {

  fun createTables(db: SQLiteDatabase) {
    ArticleHelper.createTables(db)
  }

  fun upgradeTables(db: SQLiteDatabase, currentVersion: Int, newVersion: Int) {
    ArticleHelper.upgrade(db, currentVersion, newVersion)
  }
}
