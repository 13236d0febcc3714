package com.solrodor.library.event;

/**
 * Posted on the main-thread dispatcher when fetching an article requested by id failed.
 */
public class ArticleRequestErrorEvent {

    /**
     * The requested id, so listeners can match the error to their own request.
     */
    private final String articleId;

    private final Throwable throwable;

    public ArticleRequestErrorEvent(String articleId, Throwable throwable) {
        this.articleId = articleId;
        this.throwable = throwable;
    }

    public String getArticleId() {
        return articleId;
    }

    public Throwable getThrowable() {
        return throwable;
    }
}
