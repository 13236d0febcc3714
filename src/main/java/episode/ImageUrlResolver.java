package episode;

import android.content.Context;
import android.net.Uri;

import com.jaltevio.leedslive.R;

/**
 * Turns the artwork URL of an episode into one that can be loaded: an absolute URL is kept, a
 * relative one is resolved against the app's base URL.
 */
public class ImageUrlResolver {

    private final Uri baseUrl;

    public ImageUrlResolver(Context context) {
        this.baseUrl = Uri.parse(context.getString(R.string.base_url));
    }

    public String resolve(String url) {
        Uri uri = Uri.parse(url);
        if (uri.isAbsolute()) {
            return url;
        }
        Uri.Builder builder = baseUrl.buildUpon();
        // Segments are added after the base URL's path. A base path /api with the relative
        // img/a.jpg gives /api/img/a.jpg.
        for (String segment : uri.getPathSegments()) {
            builder.appendPath(segment);
        }
        // The relative URL's query replaces the base's query, and its fragment is not carried
        // over.
        return builder.encodedQuery(uri.getEncodedQuery()).build().toString();
    }
}
