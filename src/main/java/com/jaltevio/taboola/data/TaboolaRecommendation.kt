package com.jaltevio.taboola.data

/**
 * One recommended item as the Taboola recommendations endpoint returns it: title, sponsor name,
 * target link and thumbnails (the first one is shown).
 */
data class TaboolaRecommendation(
    val name: String = "",
    val branding: String = "",
    val url: String = "",
    val thumbnail: List<Thumbnail> = emptyList()
) {
    /**
     * The defaults let entries with a missing field parse instead of failing.
     */
    data class Thumbnail(val url: String = "")
}
