/*
 * Stores article responses in SQLite as JSON text and reads them back, handing each row operation
 * to ArticleCache2 keyed by article id. One Moshi adapter per instance, taken from RemoteService,
 * serializes on save and parses on read, so stored text must keep the ArticleResponse JSON shape.
 * Save and read pass their start time and a message to the shared logger.
 */
package com.jaltevio.database.processor.article;

import android.database.sqlite.SQLiteDatabase;

import article.cache.ArticleCache2;

import com.jaltevio.database.DatabaseConfigurer;
import com.squareup.moshi.JsonAdapter;
import com.alsazo.remote.RemoteService;
import com.alsazo.remote.model.ArticleResponse;

import app.common.CollectionUtils;

import app.error.ArticleContentException;

import java.io.IOException;

public class SqliteArticleCache implements ArticleCache {

    /**
     * Built once when the cache is created and reused for every save and read.
     */
    private final JsonAdapter<ArticleResponse> adapter = RemoteService.INSTANCE.getMoshi()
                        .adapter(ArticleResponse.class);

    @Override
    public void save(SQLiteDatabase db, ArticleResponse article, String articleId) {
        final long started = System.currentTimeMillis();

        ArticleCache2.insert(db, articleId, adapter.toJson(article));

        DatabaseConfigurer.logger.log(started, "stored content for: " + articleId);
    }

    @Override
    public boolean deleteCache(SQLiteDatabase database, String articleId) {
        // Returns true only when ArticleCache2 reports more than zero rows removed, so deleting an
        // id with nothing stored gives false.
        return ArticleCache2.deleteByArticle(database, articleId) > 0;
    }

    @Override
    public boolean isProcessed(SQLiteDatabase db, String articleId) {
        return ArticleCache2.exists(db, articleId);
    }

    @Override
    public ArticleResponse readCache(SQLiteDatabase db, String articleId) throws IOException {
        final long started = System.currentTimeMillis();

        String content = ArticleCache2.getContentKey(db, articleId);
        // Null or empty stored text is rejected with ArticleContentException before parsing is
        // attempted.
        if (CollectionUtils.isNullOrEmpty(content))
            throw new ArticleContentException("Empty content for article " + articleId);

        // Nothing here catches parse errors, so an IOException from the adapter reaches the
        // caller.
        ArticleResponse article = adapter.fromJson(content);

        DatabaseConfigurer.logger.log(started, "read content for: " + articleId);

        return article;
    }
}
