package com.jaltevio.taboola.data

/**
 * Answer of the recommendations endpoint: the user session to send with the next requests and the
 * recommended items.
 */
data class TaboolaRecommendations(
    val session: String = "",
    val list: List<TaboolaRecommendation> = emptyList()
)
