package content

import com.alsazo.remote.model.content.ContentType
import com.jaltevio.model.ContentType2

/**
 * The stored lead media type as one of the known content type names ("image", "video",
 * "gallery", ..., or "podcast" for an episode), matched ignoring case; null when it is missing or
 * unknown.
 */
fun parseType(type: String?): String? =
    ContentType2.values().firstOrNull { it.matchesTypeName(type) }?.typeName
        ?: ContentType.Podcast.type.takeIf { it.equals(type, ignoreCase = true) }
