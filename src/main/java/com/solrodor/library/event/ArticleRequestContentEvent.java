package com.solrodor.library.event;

import com.jaltevio.model.ArticleUi;
import com.solrodor.library.data.network.article.ArticleRequestResult;

/**
 * Posted on the main-thread dispatcher when an article requested by id has been fetched and
 * stored.
 */
public class ArticleRequestContentEvent {

    private final ArticleRequestResult result;

    public ArticleRequestContentEvent(ArticleRequestResult result) {
        this.result = result;
    }

    /**
     * The id as the caller asked for it, so listeners can match this event to their request.
     */
    public String getRequestedArticleId() {
        return result.getRequestedArticleId();
    }

    public ArticleUi getArticle() {
        return result.getArticle();
    }
}
