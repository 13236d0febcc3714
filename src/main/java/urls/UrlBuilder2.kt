package urls

import android.net.Uri

/**
 * Builds service URLs from a base URL held in the resources.
 */
object UrlBuilder2 {

    /**
     * Appends [pathSegment] (encoded) to [baseUrl] as one more path segment.
     */
    @JvmStatic
    fun build(baseUrl: String, pathSegment: String): String =
        Uri.parse(baseUrl).buildUpon().appendPath(pathSegment).build().toString()
}
