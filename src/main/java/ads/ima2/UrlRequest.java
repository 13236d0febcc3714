/*
 * Carries a URL to play, with a flag that is true for IMA streams and false for fallback.
 */
package ads.ima2;

public final class UrlRequest {
    public String url;
    public boolean isStream;

    public UrlRequest(String str, boolean isStream) {
        this.url = str;
        this.isStream = isStream;
    }
}
