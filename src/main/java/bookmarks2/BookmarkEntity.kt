/*
 * Bookmark record keyed by article, type and user; timestamp is outside data-class equality.
 */
package bookmarks2

data class BookmarkEntity(
        val articleId: String,
        val type: Int,
        val userId: String
) {
    var timestamp: Long = 0

    companion object
}
