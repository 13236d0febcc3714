/*
 * Pairs a ViewType with a maximum view count for a recycled view pool.
 */
package app.teaser.model

data class RecycledViewPoolConfig(
    val viewType: ViewType,
    val maxViews: Int
)
