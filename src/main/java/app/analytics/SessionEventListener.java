package app.analytics;

import app.analytics.Tracker2.PageEvents;

/**
 * Sends bookmark page events to the app logger. Only the bookmark list opening also reaches the
 * session tracker.
 */
public class SessionEventListener implements PageEvents {

    private final ChartbeatTracker chartbeatTracker;

    private final AppEventLogger appEventLogger;

    /**
     * Construct listener.
     *
     * @param appEventLogger track logger
     * @param chartbeatTracker session logger
     */
    SessionEventListener(AppEventLogger appEventLogger,
                         ChartbeatTracker chartbeatTracker) {
        this.appEventLogger = appEventLogger;
        this.chartbeatTracker = chartbeatTracker;
    }

    @Override
    public void bookmarkAddedFromArticle(String currentArticleId) {
        this.appEventLogger.logBookmarkAddedFromArticle(currentArticleId);
    }

    @Override
    public void bookmarkRemovedFromArticle(String currentArticleId) {
        this.appEventLogger.logBookmarkRemovedFromArticle(currentArticleId);
    }

    @Override
    public void bookmarkRemovedFromList(String articleId) {
        this.appEventLogger.logBookmarkRemovedFromList(articleId);
    }

    @Override
    public void bookmarksOpenedBottomNav() {
        this.appEventLogger.logBookmarksOpenedBottomNav();
    }

    @Override
    public void bookmarksTeaserClick(String articleId) {
        this.appEventLogger.logBookmarksTeaserClick(articleId);
    }

    @Override
    public void bookmarkUndoOnList(String articleId) {
        this.appEventLogger.logBookmarkUndoOnList(articleId);
    }

    @Override
    public void bookmarksTagClicked(String currentSection, String section) {
        this.appEventLogger.logBookmarksTagClicked(currentSection, section);
    }

    @Override
    public void bookmarkTagAdded(String articleId, String section) {
        this.appEventLogger.logBookmarkAddedFromTag(articleId, section);
    }

    @Override
    public void bookmarkAddedFromTopic(String articleId, String section) {
        this.appEventLogger.logBookmarkAddedFromTopic(articleId, section);
    }

    @Override
    public void bookmarkTopicRemoved(String articleId, String section) {
        this.appEventLogger.logBookmarkRemovedFromTopic(articleId, section);
    }

    @Override
    public void bookmarksOpened(int count) {
        // Logged with the item count for the app logger, but without a count for the session
        // tracker.
        this.appEventLogger.logBookmarksOpened(count);

        this.chartbeatTracker.trackBookmarksOpened();
    }

}
