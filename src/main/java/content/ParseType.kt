package content

import com.jaltevio.model.ContentType2

/**
 * The stored lead media type as one of the known content type names ("image", "video",
 * "gallery", ...), matched ignoring case; null when it is missing or unknown.
 */
fun parseType(type: String?): String? =
    ContentType2.values().firstOrNull { it.matchesTypeName(type) }?.typeName
