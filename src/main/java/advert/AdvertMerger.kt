package advert

import app.teaser.model.Article

/**
 * Slot counting used to decide how many adverts to request for a given list size.
 */
object AdvertMerger {
    @JvmStatic
    fun countAdvertSlots(firstPosition: Int, interval:Int, articleSize: Int) : Int {
        // this code MUST be the same as in "mergeAdsAndArticles", otherwise we have leeway between articles being requested and ads available
        // ... no-ads
        if (firstPosition <= 0) {
            // A non-positive first position means no adverts at all.
            return 0
        }
        if (interval <= 0) {
            // Without a positive interval only the first slot is used.
            return 1
        }
        // ... write code to handle unexpected data
        if ( articleSize.isBelow(firstPosition) ) {
            // The list is too short to reach the first slot.
            return 0
        }
        if ( articleSize.isAt(firstPosition) ) {
            return 1
        }
        // ... loop
        return ((articleSize - firstPosition) / interval) + 1
    }

    /**
     * Delegates placement so the strategy can be swapped without changing callers.
     */
    fun mergeAdverts(
        articles: List<Article>,
        adverts: List<Article>,
        firstPosition: Int,
        interval: Int,
        advertPlacer: AdvertPlacer
    ) : List<Article> {
        // this code MUST be the same as in "countAdvertSlots", otherwise we have leeway between articles being requested and ads available
        return advertPlacer.placeAdverts(articles, adverts, firstPosition, interval)
    }

    private fun Int.isBelow(other: Int) = this < other

    private fun Int.isAt(other: Int) = this == other
}
