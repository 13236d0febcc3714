package com.solrodor.news.ui.event;

/**
 * Sent when an article teaser in the "next articles" footer is clicked, so the article pager can
 * move to that article.
 */
public class NextArticlesClickedEvent {

    private final String articleId;

    /**
     * Id of the clicked teaser's article, stored as given.
     */
    public NextArticlesClickedEvent(String articleId) {
        this.articleId = articleId;
    }

    public String getArticleId() {
        return articleId;
    }
}
