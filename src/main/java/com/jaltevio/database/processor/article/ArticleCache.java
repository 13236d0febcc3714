package com.jaltevio.database.processor.article;

import android.database.sqlite.SQLiteDatabase;

import com.alsazo.remote.model.ArticleResponse;

import java.io.IOException;

/**
 * Keeps an article's full response until its content items have been stored, keyed by the
 * article's prefixed table id.
 */
public interface ArticleCache {

    /**
     * articleId is the prefixed table id (e.g. "ARTICLE_42"), not the server's article id.
     */
    void save(SQLiteDatabase db, ArticleResponse article, String articleId);

    boolean deleteCache(SQLiteDatabase db, String articleId);

    boolean isProcessed(SQLiteDatabase db, String articleId);

    /**
     * Throws IOException when the cached response cannot be read back.
     */
    ArticleResponse readCache(SQLiteDatabase db, String articleId) throws IOException;
}
