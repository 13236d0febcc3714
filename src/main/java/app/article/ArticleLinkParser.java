/*
 * Recognises URIs with host "article" and the configured scheme, ignoring case, and extracts the
 * trimmed last path segment as a slug, empty when absent.
 */
package app.article;

import android.net.Uri;

public class ArticleLinkParser {
    private final String scheme;

    public ArticleLinkParser(String scheme) {
        this.scheme = scheme;
    }

    public String extractSlug(final Uri uri) {
        String slug = uri.getLastPathSegment();
        return slug == null ? "" : slug.trim();
    }

    public boolean isArticleUri(final Uri uri) {
        return (uri != null)
                && "article".equalsIgnoreCase(uri.getHost())
                && this.scheme.equalsIgnoreCase(uri.getScheme());
    }
}
