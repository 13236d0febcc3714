/*
 * Opens and checks the SQLite database behind JaltevioNewsDatabase, which holds one table,
 * articleEngagement, keyed by article id with per-article counters. createOpenHelper wires a
 * RoomOpenHelper delegate that creates the table on first open, drops it on destructive migration,
 * and compares the live schema with the expected columns. It also forwards each lifecycle event to
 * the registered callbacks. The invalidation tracker watches the same table, and
 * getArticleEngagementDao hands out one DAO bound to this database instance. The schema version is
 * 1, and no automatic migrations or migration specs are declared.
 */
package com.evlarex.database;

import androidx.annotation.NonNull;
import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomDatabase;
import androidx.room.RoomOpenHelper;
import androidx.room.migration.AutoMigrationSpec;
import androidx.room.migration.Migration;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import engagement.ArticleEngagementDao;
import engagement.ArticleEngagementDao_Impl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

@SuppressWarnings({"unchecked", "deprecation"})
public final class JaltevioNewsDatabase_Impl extends JaltevioNewsDatabase {
  // Holds the single DAO instance; volatile so the unlocked read in getArticleEngagementDao sees
  // an object fully published by another thread.
  private volatile ArticleEngagementDao _articleEngagementDao;

  @Override
  @NonNull
  protected SupportSQLiteOpenHelper createOpenHelper(@NonNull final DatabaseConfiguration config) {
    // The 1 is the schema version this delegate describes; of the two strings passed after the
    // delegate, the first is the identity hash RoomOpenHelper compares with the row stored in
    // room_master_table on open.
    final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(config, new RoomOpenHelper.Delegate(1) {
      @Override
      public void createAllTables(@NonNull final SupportSQLiteDatabase db) {
        // Every column except articleId has a NOT NULL default, so an insert that supplies only
        // articleId still succeeds with all counters at 0; IF NOT EXISTS makes a repeated run
        // harmless.
        db.execSQL("CREATE TABLE IF NOT EXISTS `articleEngagement` (`articleId` TEXT NOT NULL, `headline` TEXT NOT NULL DEFAULT '', `createdAt` INTEGER NOT NULL DEFAULT CURRENT_TIMESTAMP, `updatedAt` INTEGER NOT NULL DEFAULT CURRENT_TIMESTAMP, `openedComments` INTEGER NOT NULL DEFAULT 0, `commentInteractions` INTEGER NOT NULL DEFAULT 0, `shares` INTEGER NOT NULL DEFAULT 0, `views` INTEGER NOT NULL DEFAULT 0, `scrollDepth` INTEGER NOT NULL DEFAULT 0, `tagsViewed` INTEGER NOT NULL DEFAULT 0, `authorsViewed` INTEGER NOT NULL DEFAULT 0, `imagesViewed` INTEGER NOT NULL DEFAULT 0, `videosViewed` INTEGER NOT NULL DEFAULT 0, `linksOpened` INTEGER NOT NULL DEFAULT 0, `savedArticle` INTEGER NOT NULL DEFAULT 0, `recommendationsOpened` INTEGER NOT NULL DEFAULT 0, PRIMARY KEY(`articleId`))");
        db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // INSERT OR REPLACE keeps one row with id 42; the hash written here and the first string
        // passed to RoomOpenHelper below must stay identical, or RoomOpenHelper rejects the
        // database on open.
        db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '224e21857ab9908f73ad96b32db72029')");
      }

      @Override
      public void dropAllTables(@NonNull final SupportSQLiteDatabase db) {
        // Used on destructive migration; the table is dropped before callbacks hear
        // onDestructiveMigration, so they see the emptied database.
        db.execSQL("DROP TABLE IF EXISTS `articleEngagement`");
        // Reading mCallbacks into a local makes the null check and the loop use the same list; a
        // null list is simply skipped.
        final List<? extends RoomDatabase.Callback> _callbacks = mCallbacks;
        if (_callbacks != null) {
          for (RoomDatabase.Callback _callback : _callbacks) {
            _callback.onDestructiveMigration(db);
          }
        }
      }

      @Override
      public void onCreate(@NonNull final SupportSQLiteDatabase db) {
        final List<? extends RoomDatabase.Callback> _callbacks = mCallbacks;
        if (_callbacks != null) {
          for (RoomDatabase.Callback _callback : _callbacks) {
            _callback.onCreate(db);
          }
        }
      }

      @Override
      public void onOpen(@NonNull final SupportSQLiteDatabase db) {
        // mDatabase is stored first so internalInitRoom and the callbacks all work against this
        // connection; user callbacks run last, after internal setup.
        mDatabase = db;
        internalInitRoom(db);
        final List<? extends RoomDatabase.Callback> _callbacks = mCallbacks;
        if (_callbacks != null) {
          for (RoomDatabase.Callback _callback : _callbacks) {
            _callback.onOpen(db);
          }
        }
      }

      @Override
      public void onPreMigrate(@NonNull final SupportSQLiteDatabase db) {
        // Removes FTS sync triggers before any migration step runs.
        DBUtil.dropFtsSyncTriggers(db);
      }

      @Override
      public void onPostMigrate(@NonNull final SupportSQLiteDatabase db) {
      }

      @Override
      @NonNull
      public RoomOpenHelper.ValidationResult onValidateSchema(
          @NonNull final SupportSQLiteDatabase db) {
        // Rebuilds the expected shape of articleEngagement; each Column gives name, type, NOT NULL
        // flag, primary-key position and default text, which must mirror the CREATE statement
        // above.
        final HashMap<String, TableInfo.Column> _columnsArticleEngagement = new HashMap<String, TableInfo.Column>(16);
        // Primary-key position 1 marks articleId as the only key column; every other column has 0,
        // matching PRIMARY KEY(`articleId`).
        _columnsArticleEngagement.put("articleId", new TableInfo.Column("articleId", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsArticleEngagement.put("headline", new TableInfo.Column("headline", "TEXT", true, 0, "''", TableInfo.CREATED_FROM_ENTITY));
        _columnsArticleEngagement.put("createdAt", new TableInfo.Column("createdAt", "INTEGER", true, 0, "CURRENT_TIMESTAMP", TableInfo.CREATED_FROM_ENTITY));
        _columnsArticleEngagement.put("updatedAt", new TableInfo.Column("updatedAt", "INTEGER", true, 0, "CURRENT_TIMESTAMP", TableInfo.CREATED_FROM_ENTITY));
        _columnsArticleEngagement.put("openedComments", new TableInfo.Column("openedComments", "INTEGER", true, 0, "0", TableInfo.CREATED_FROM_ENTITY));
        _columnsArticleEngagement.put("commentInteractions", new TableInfo.Column("commentInteractions", "INTEGER", true, 0, "0", TableInfo.CREATED_FROM_ENTITY));
        _columnsArticleEngagement.put("shares", new TableInfo.Column("shares", "INTEGER", true, 0, "0", TableInfo.CREATED_FROM_ENTITY));
        _columnsArticleEngagement.put("views", new TableInfo.Column("views", "INTEGER", true, 0, "0", TableInfo.CREATED_FROM_ENTITY));
        _columnsArticleEngagement.put("scrollDepth", new TableInfo.Column("scrollDepth", "INTEGER", true, 0, "0", TableInfo.CREATED_FROM_ENTITY));
        _columnsArticleEngagement.put("tagsViewed", new TableInfo.Column("tagsViewed", "INTEGER", true, 0, "0", TableInfo.CREATED_FROM_ENTITY));
        _columnsArticleEngagement.put("authorsViewed", new TableInfo.Column("authorsViewed", "INTEGER", true, 0, "0", TableInfo.CREATED_FROM_ENTITY));
        _columnsArticleEngagement.put("imagesViewed", new TableInfo.Column("imagesViewed", "INTEGER", true, 0, "0", TableInfo.CREATED_FROM_ENTITY));
        _columnsArticleEngagement.put("videosViewed", new TableInfo.Column("videosViewed", "INTEGER", true, 0, "0", TableInfo.CREATED_FROM_ENTITY));
        _columnsArticleEngagement.put("linksOpened", new TableInfo.Column("linksOpened", "INTEGER", true, 0, "0", TableInfo.CREATED_FROM_ENTITY));
        _columnsArticleEngagement.put("savedArticle", new TableInfo.Column("savedArticle", "INTEGER", true, 0, "0", TableInfo.CREATED_FROM_ENTITY));
        _columnsArticleEngagement.put("recommendationsOpened", new TableInfo.Column("recommendationsOpened", "INTEGER", true, 0, "0", TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysArticleEngagement = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesArticleEngagement = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoArticleEngagement = new TableInfo("articleEngagement", _columnsArticleEngagement, _foreignKeysArticleEngagement, _indicesArticleEngagement);
        // TableInfo.read describes the table as it exists in the file; on any difference the
        // invalid result carries both descriptions, and RoomOpenHelper turns it into an exception
        // during open.
        final TableInfo _existingArticleEngagement = TableInfo.read(db, "articleEngagement");
        if (!_infoArticleEngagement.equals(_existingArticleEngagement)) {
          return new RoomOpenHelper.ValidationResult(false, "articleEngagement(com.evlarex.database.entities.ArticleEngagementEntity).\n"
                  + " Expected:\n" + _infoArticleEngagement + "\n"
                  + " Found:\n" + _existingArticleEngagement);
        }
        return new RoomOpenHelper.ValidationResult(true, null);
      }
    }, "224e21857ab9908f73ad96b32db72029", "319665643447e83a3f9f58f8306f5f88");
    // File name and the RoomOpenHelper callback are set here, while the helper itself comes from
    // the factory in config; the callback is what runs create, migrate, validate and open.
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(config.context).name(config.name).callback(_openCallback).build();
    final SupportSQLiteOpenHelper _helper = config.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  @Override
  @NonNull
  protected InvalidationTracker createInvalidationTracker() {
    // No FTS shadow tables and no views, so change notifications come only from writes to
    // articleEngagement, the single table passed last.
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    final HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "articleEngagement");
  }

  @Override
  @NonNull
  protected Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
    // Keyed by DAO class, so RoomDatabase can check that every converter the DAO requires was
    // supplied when the database was built.
    final HashMap<Class<?>, List<Class<?>>> _typeConvertersMap = new HashMap<Class<?>, List<Class<?>>>();
    _typeConvertersMap.put(ArticleEngagementDao.class, ArticleEngagementDao_Impl.getRequiredConverters());
    return _typeConvertersMap;
  }

  @Override
  @NonNull
  public Set<Class<? extends AutoMigrationSpec>> getRequiredAutoMigrationSpecs() {
    // Empty: no auto-migration spec classes are required by this schema.
    final HashSet<Class<? extends AutoMigrationSpec>> _autoMigrationSpecsSet = new HashSet<Class<? extends AutoMigrationSpec>>();
    return _autoMigrationSpecsSet;
  }

  @Override
  @NonNull
  public List<Migration> getAutoMigrations(
      @NonNull final Map<Class<? extends AutoMigrationSpec>, AutoMigrationSpec> autoMigrationSpecs) {
    // No automatic migrations are declared, so any upgrade path has to come from migrations
    // supplied elsewhere.
    final List<Migration> _autoMigrations = new ArrayList<Migration>();
    return _autoMigrations;
  }

  // Lazily creates the DAO once, double-checked under the database lock.
  @Override
  public ArticleEngagementDao getArticleEngagementDao() {
    // Fast path without locking once the DAO exists; the second null check inside the lock stops
    // two threads that both saw null from creating two instances.
    if (_articleEngagementDao != null) {
      return _articleEngagementDao;
    } else {
      synchronized(this) {
        if(_articleEngagementDao == null) {
          _articleEngagementDao = new ArticleEngagementDao_Impl(this);
        }
        return _articleEngagementDao;
      }
    }
  }
}
