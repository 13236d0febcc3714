/*
 * Holds one lazily built Room database for bookmarks, stored in "bookmarks.db", and exposes its
 * DAO; getInstance creates it from the application context and caches it in the companion.
 */
package com.solrodor.news.bookmarks.data

import android.content.Context
import androidx.room.Room
import androidx.room.RoomDatabase
import androidx.room.migration.Migration
import androidx.sqlite.db.SupportSQLiteDatabase

abstract class BookmarksDatabase: RoomDatabase() {
  abstract fun bookmarkDao(): BookmarksDao
  
  companion object {
    private var instance: BookmarksDatabase? = null

    /**
     * Version 2 to 3 changed nothing on disk, so this empty step lets Room upgrade without wiping
     * bookmarks.
     */
    private val MIGRATION_2_3 = object : Migration(2, 3) {
      override fun migrate(database: SupportSQLiteDatabase) {
        // Nothing to migrate from version 2 to 3.
      }
    }
    
    @JvmStatic
    fun getInstance(context: Context): BookmarksDatabase? {
      if (instance == null) {
        synchronized(BookmarksDatabase::class) {
          // The application context keeps the cached database from holding an Activity; versions
          // with no migration path are dropped and rebuilt.
          instance = Room.databaseBuilder(context.applicationContext, BookmarksDatabase::class.java, "bookmarks.db")
            .fallbackToDestructiveMigration()
            .addMigrations(MIGRATION_2_3)
            .build()
        }
      }
      
      return instance
    }
  }
}
