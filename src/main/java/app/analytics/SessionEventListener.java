/*
 * Forwards bookmark actions, whether from an article, a topic list or the bookmarks list, to the
 * AppEventLogger with the article id and section it receives. Opening the bookmarks list with its
 * count is the only action also reported to Chartbeat. Page callbacks do nothing.
 */
package app.analytics;

import app.analytics.Tracker2.PageEvents;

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

    /**
     * The article-screen pair of add and remove reports only the article id.
     */
    @Override
    public void trackAddedFromArticle(String currentArticleId) {
        this.appEventLogger.logBookmarkAddedFromArticle(currentArticleId);
    }

    @Override
    public void trackRemovedFromArticle(String currentArticleId) {
        this.appEventLogger.logBookmarkRemovedFromArticle(currentArticleId);
    }

    /**
     * Removal from the bookmarks list is reported as a list event, distinct from removal on the
     * article screen.
     */
    @Override
    public void trackRemovedFromBookmarksList(String articleId) {
        this.appEventLogger.logBookmarkRemovedFromList(articleId);
    }

    /**
     * Reports opening bookmarks from the bottom navigation, with no count; the counted open is
     * trackBookmarksCount.
     */
    @Override
    public void trackBookmarks() {
        this.appEventLogger.logBookmarksOpenedBottomNav();
    }

    /**
     * Not part of the interface; callers reach it through the concrete type.
     */
    public void bookmarksTeaserClick(String articleId) {
        this.appEventLogger.logBookmarksTeaserClick(articleId);
    }

    @Override
    public void trackUndoActionOnList(String articleId) {
        this.appEventLogger.logBookmarkUndoOnList(articleId);
    }

    public void bookmarksTagClicked(String currentSection, String section) {
        this.appEventLogger.logBookmarksTagClicked(currentSection, section);
    }

    /**
     * Forwards to the logger's tag-by-mistake event with the article id and section.
     */
    public void bookmarkTagAdded(String articleId, String section) {
        this.appEventLogger.logBookmarksTagByMistake(articleId, section);
    }

    /**
     * Additions and removals from a topic list carry the section along with the article id.
     */
    @Override
    public void trackBookmarkAdded(String articleId, String section) {
        this.appEventLogger.logBookmarkAddedFromTopic(articleId, section);
    }

    @Override
    public void trackBookmarkRemoved(String articleId, String section) {
        this.appEventLogger.logBookmarkRemovedFromTopic(articleId, section);
    }

    /**
     * The count goes only to the event logger; Chartbeat is told that bookmarks opened, without
     * the count.
     */
    @Override
    public void trackBookmarksCount(int count) {
        this.appEventLogger.logBookmarksOpened(count);

        this.chartbeatTracker.trackBookmarksOpened();
    }

    /**
     * Page views and page details are not reported by this listener.
     */
    @Override
    public void onPageView(String path, String title) {
    }

    @Override
    public void onPageViewed(String path, String title) {
    }

    @Override
    public void onPageStart(String referrer, String path) {
    }

    @Override
    public void onScreenRefresh() {
    }

    @Override
    public void onTitle(String title) {
    }

    @Override
    public void onHost(String feature) {
    }

    @Override
    public void onPath(int value) {
    }

    @Override
    public void onSection(String section) {
    }

    @Override
    public void onAuthors(String authors) {
    }

    @Override
    public void onTags(String tags) {
    }

    @Override
    public void onPageShared(String path, String title) {
    }
}
