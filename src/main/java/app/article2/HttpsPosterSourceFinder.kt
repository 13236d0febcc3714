/*
 * Picks an https poster URL out of a loosely typed property map.
 */
package app.article2

import java.net.URI

object HttpsPosterSourceFinder {

    //looks for https source
    @JvmStatic
    fun findHttpsPosterSource(properties: Map<String, Any?>): String? {
        val posterSources = properties["posterSources"]
        if (posterSources != null && posterSources is HashSet<*>) {
            // Only URI elements count and the scheme test is case-sensitive; a missing key or any
            // value that is not a HashSet yields null.
            return posterSources.filterIsInstance<URI>().firstOrNull { it.scheme == "https" }?.toString()
        }
        return null
    }
}
