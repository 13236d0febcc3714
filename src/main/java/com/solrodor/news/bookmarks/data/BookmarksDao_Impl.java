/*
 * Runs the bookmarks queries against a RoomDatabase. Writes execute at once inside a transaction.
 * The two list reads return a Maybe whose query runs only on subscription, and both map their rows
 * through queryEntities. count reads synchronously. Rows are keyed by article and user, so
 * inserting an existing pair replaces it.
 */
package com.solrodor.news.bookmarks.data;

import android.database.Cursor;

import androidx.annotation.NonNull;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.room.util.StringUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import bookmarks2.BookmarkEntity;

import io.reactivex.Maybe;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Written by hand in the shape Room's annotation processor generates for BookmarksDao, since no
 * processor runs in this build. All values are bound as query parameters.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class BookmarksDao_Impl implements BookmarksDao {
  private final RoomDatabase __db;

  // Built once per DAO; it binds each entity into the insert-or-replace statement in column order.
  private final EntityInsertionAdapter<BookmarkEntity> __insertionAdapterOfBookmarkEntity;

  public BookmarksDao_Impl(@NonNull final RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfBookmarkEntity = new EntityInsertionAdapter<BookmarkEntity>(__db) {
      @Override
      @NonNull
      protected String createQuery() {
        return "INSERT OR REPLACE INTO `bookmarks` (`articleId`,`type`,`userId`,`timestamp`) VALUES (?,?,?,?)";
      }

      @Override
      protected void bind(@NonNull final SupportSQLiteStatement statement,
          @NonNull final BookmarkEntity entity) {
        // Indexes 1 to 4 follow the column list in createQuery; changing one order without the
        // other would store values in the wrong columns.
        statement.bindString(1, entity.getArticleId());
        statement.bindLong(2, entity.getType());
        statement.bindString(3, entity.getUserId());
        statement.bindLong(4, entity.getTimestamp());
      }
    };
  }

  @Override
  public void insert(final List<BookmarkEntity> entities) {
    // The whole list runs in one transaction. If any row fails, endTransaction runs without
    // setTransactionSuccessful and every row of the call is rolled back.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfBookmarkEntity.insert(entities);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteBookmarksByIds(final List<String> articleIds, final String userId) {
    __db.assertNotSuspendingTransaction();
    final StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    _stringBuilder.append("DELETE FROM bookmarks WHERE articleId IN (");
    final int _inputSize = articleIds.size();
    // Appends one placeholder per id. For example, three ids give IN (?,?,?), and userId is then
    // bound at index 4.
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(") AND userId = ?");
    final SupportSQLiteStatement _stmt = __db.compileStatement(_stringBuilder.toString());
    // The ids take indexes 1 to n, so after the loop _argIndex is n + 1, the slot for userId.
    int _argIndex = 1;
    for (String _item : articleIds) {
      _stmt.bindString(_argIndex, _item);
      _argIndex++;
    }
    _stmt.bindString(_argIndex, userId);
    // The statement is compiled and bound before the transaction starts; only its execution runs
    // inside the transaction.
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public Maybe<List<BookmarkEntity>> getByUserId(final String userId) {
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM bookmarks WHERE userId = ?", 1);
    _statement.bindString(1, userId);
    // The lambda runs on subscription, on whatever scheduler the caller subscribes on, so calling
    // this method does no database work. The callable returns a list, empty when nothing matches,
    // so the Maybe emits a value rather than completing empty.
    return Maybe.fromCallable(() -> queryEntities(_statement));
  }

  @Override
  public Maybe<List<BookmarkEntity>> getAll() {
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM bookmarks", 0);
    return Maybe.fromCallable(() -> queryEntities(_statement));
  }

  @Override
  public long count() {
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT COUNT(*) FROM bookmarks", 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // When the cursor has no row, the count falls back to 0.
      return _cursor.moveToFirst() ? _cursor.getLong(0) : 0L;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  private List<BookmarkEntity> queryEntities(final RoomSQLiteQuery _statement) {
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Columns are looked up by name once, before the loop; a missing column throws instead of
      // reading the wrong data.
      final int _cursorIndexOfArticleId = CursorUtil.getColumnIndexOrThrow(_cursor, "articleId");
      final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
      final int _cursorIndexOfUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "userId");
      final int _cursorIndexOfTimestamp = CursorUtil.getColumnIndexOrThrow(_cursor, "timestamp");
      final List<BookmarkEntity> _result = new ArrayList<BookmarkEntity>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        // The constructor takes only three values, so the timestamp is set separately on each row.
        final BookmarkEntity _item = new BookmarkEntity(
            _cursor.getString(_cursorIndexOfArticleId),
            _cursor.getInt(_cursorIndexOfType),
            _cursor.getString(_cursorIndexOfUserId));
        _item.setTimestamp(_cursor.getLong(_cursorIndexOfTimestamp));
        _result.add(_item);
      }
      return _result;
    } finally {
      // The cursor is closed even if mapping a row throws.
      _cursor.close();
    }
  }

  @NonNull
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
