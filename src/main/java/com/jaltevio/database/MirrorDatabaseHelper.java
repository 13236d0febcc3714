/*
 * Opens the SQLite file shared by the table helpers, at schema version 32, and hands creation and
 * upgrades to the helper that owns each table. Android calls onConfigure first, then onCreate for
 * a new file or onUpgrade when the stored version is lower, and onOpen on each open. Foreign keys
 * are switched on along that path, so cascading deletes such as the one declared on content_type
 * take effect.
 */
package com.jaltevio.database;

import android.annotation.SuppressLint;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.database.sqlite.SQLiteQueryBuilder;
import android.os.Build;

import app.articles.ArticleDatabase;
import app.common.AppUtils;
import article.cache.ArticleCache2;
import com.jaltevio.database.dbhelper.AuthorHelper;
import com.jaltevio.database.dbhelper.ContentTypeHelper;
import com.jaltevio.database.dbhelper.GalleryImageContentTypeHelper;
import com.jaltevio.database.dbhelper.OnboardingHelper;
import com.jaltevio.database.dbhelper.PhotoGalleryContentTypeHelper;
import com.jaltevio.database.dbhelper.TacoHelper;

import java.io.File;

import logging.Logger;

public class MirrorDatabaseHelper extends SQLiteOpenHelper {
  private static final String DB_NAME = "MirrorDatabase.db";
  private static final int DB_VERSION = 32;

  public MirrorDatabaseHelper(Context context) {
    super(context, DB_NAME, null, DB_VERSION);
  }

  public static void deleteDatabase(Context context) {
    context.deleteDatabase(DB_NAME);
  }

  public static boolean databaseExists(Context context) {
    File database = context.getDatabasePath(DB_NAME);
    return database.exists();
  }

  /**
   * Runs the query on the readable database; the caller receives the open Cursor and must close
   * it.
   */
  public Cursor queryTable(String tableName, String[] projection, String selection,
                           String[] selectionArgs, String groupBy, String having, String sortOrder) {
    SQLiteQueryBuilder queryBuilder = new SQLiteQueryBuilder();
    queryBuilder.setTables(tableName);
    return queryBuilder.query(getReadableDatabase(), projection, selection,
      selectionArgs, groupBy, having, sortOrder);
  }

  @SuppressLint({"NewApi"})
  @Override public void onConfigure(SQLiteDatabase db) {
    // enable FK
    if (AppUtils.isSdkAtLeast(Build.VERSION_CODES.JELLY_BEAN)) {
      db.setForeignKeyConstraintsEnabled(true);
    } else {
      db.execSQL("PRAGMA foreign_keys=ON");
    }
  }

  /**
   * Tables are created in this order on a fresh install; each helper writes its current schema,
   * and onUpgrade is not called for a new file.
   */
  @Override
  public void onCreate(SQLiteDatabase db) {
    TacoHelper.createTopicsTable(db);
    OnboardingHelper.createTable(db);
    ArticleDatabase.INSTANCE.createTables(db);
    ContentTypeHelper.createTables(db);
    PhotoGalleryContentTypeHelper.createTable(db);
    GalleryImageContentTypeHelper.createTable(db);
    ArticleCache2.createTable(db);
    AuthorHelper.createTable(db);
  }

  @Override public void onOpen(SQLiteDatabase db) {
    super.onOpen(db);
    if (!db.isReadOnly()) {
      // Enable foreign key constraints
      db.execSQL("PRAGMA foreign_keys=ON;");
    }
  }

  /**
   * Each helper gets the same old and new version and picks its own steps; for example,
   * AuthorHelper drops and rebuilds its table when the old version is below 28. The message goes
   * to both the local log and the crash logger before any schema change, and the total time is
   * logged at the end.
   */
  @Override
  public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    long t0 = System.currentTimeMillis();
    String messageFormat = "onUpgrade: %s to %s";
    String message = String.format(messageFormat, oldVersion, newVersion);
    Logger.log(message);
    DatabaseConfigurer.config.getCrashlyticsLogger().log(message);

    TacoHelper.onUpgrade(db, oldVersion, newVersion);
    OnboardingHelper.upgradeTable(db, oldVersion, newVersion);
    ArticleDatabase.INSTANCE.upgradeTables(db, oldVersion, newVersion);
    ContentTypeHelper.upgradeTables(db, oldVersion, newVersion);
    PhotoGalleryContentTypeHelper.upgradeTable(db, oldVersion, newVersion);
    GalleryImageContentTypeHelper.upgradeTable(db, oldVersion, newVersion);
    ArticleCache2.upgradeTable(db, oldVersion, newVersion);
    AuthorHelper.upgradeTable(db, oldVersion, newVersion);
    Logger.log("onUpgrade finished in %sms", System.currentTimeMillis() - t0);
  }
}
