package app.article2;

/**
 * Receives clicked links: as an article by id, or as a URL, optionally forced external.
 */
public interface LinkHandler {
    void openArticle(String clickedUrl, String clickedArticleId);
    void openLink(String url, boolean forceExternal);
}
