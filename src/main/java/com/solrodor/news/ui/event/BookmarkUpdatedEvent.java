package com.solrodor.news.ui.event;

/**
 * Sent when a bookmark was added or removed. The origin tells where: a teaser card in a topic list
 * (which carries that topic's key) or the bottom toolbar of the article detail screen.
 */
public class BookmarkUpdatedEvent {

    public static final int ORIGIN_TEASER_CARD = 0;

    public static final int ORIGIN_BOTTOM_TOOLBAR = 1;

    public final int origin;

    /**
     * Always null for ORIGIN_BOTTOM_TOOLBAR.
     */
    public final String topicKey;

    /**
     * Always null for ORIGIN_TEASER_CARD.
     */
    public final String articleId;

    /**
     * Private, so events are built only through the two factories. Depending on the origin,
     * exactly one of topicKey and articleId is set and the other is always null.
     */
    private BookmarkUpdatedEvent(int origin, String topicKey, String articleId) {
        this.origin = origin;
        this.topicKey = topicKey;
        this.articleId = articleId;
    }

    public static BookmarkUpdatedEvent fromTeaserCard(String topicKey) {
        return new BookmarkUpdatedEvent(ORIGIN_TEASER_CARD, topicKey, null);
    }

    public static BookmarkUpdatedEvent fromBottomToolbar(String articleId) {
        return new BookmarkUpdatedEvent(ORIGIN_BOTTOM_TOOLBAR, null, articleId);
    }
}
