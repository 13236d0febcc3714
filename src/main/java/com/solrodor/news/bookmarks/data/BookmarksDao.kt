package com.solrodor.news.bookmarks.data

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import bookmarks2.BookmarkEntity
import io.reactivex.Maybe

/**
 * Bookmarked article ids per user in the bookmarks table. Lists come as a Maybe that always
 * emits, an empty list when nothing matches. No annotation processor runs, so
 * BookmarksDao_Impl implements these queries by hand.
 */
@Dao
interface BookmarksDao {

    @Query("SELECT * FROM bookmarks WHERE userId = :userId")
    fun getByUserId(userId: String): Maybe<List<BookmarkEntity>>

    @Query("SELECT * FROM bookmarks")
    fun getAll(): Maybe<List<BookmarkEntity>>

    /**
     * The key is articleId plus userId, so bookmarking an article again for the same user
     * overwrites that row, timestamp included.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insert(entities: List<BookmarkEntity>)

    /**
     * Removes only this user's rows; other users' bookmarks of the same articles stay.
     */
    @Query("DELETE FROM bookmarks WHERE articleId IN (:articleIds) AND userId = :userId")
    fun deleteBookmarksByIds(articleIds: List<String>, userId: String)

    /**
     * Counts the rows of every user.
     */
    @Query("SELECT COUNT(*) FROM bookmarks")
    fun count(): Long
}
