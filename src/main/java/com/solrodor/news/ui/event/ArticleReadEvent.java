package com.solrodor.news.ui.event;

/**
 * Sent when an article has been opened and marked read, so that lists showing it can mark its
 * teaser read.
 */
public class ArticleReadEvent {

    /**
     * Id of the article that was read. The event carries nothing else.
     */
    public final String articleId;

    public ArticleReadEvent(String articleId) {
        this.articleId = articleId;
    }
}
