/*
 * Inserts adverts into a copy of the items, starting at the one-based firstPosition and then once
 * every interval items.
 */
package advert

import app.teaser.model.Article
import logging.Logger

class SequentialAdvertPlacer : AdvertPlacer {
    override fun placeAdverts(items: List<Article>, ads: List<Article>, firstPosition: Int, interval: Int): List<Article> {
        if (ads.isEmpty()) {
            Logger.debug("mergeAdsAndArticles, empty ads.")
            return items
        }

        val result = items.toMutableList()

        if (firstPosition <= 0) {
            return items
        }

        // ... first ad
        var index = firstPosition - 1 // List.add
        // Example: firstPosition 3 and interval 2 place adverts at indices 2, 5 and 8, because
        // each insert shifts the later items by one.
        val step = 1 + interval
        if (interval <= 0) {
            if (index <= result.size) result.add(index, ads.first())
            return result
        }

        // ... subsequents
        ads.forEach {
            // Once the index is past the end of the list, the remaining adverts are skipped.
            if (index > result.size) {
                return@forEach
            }
            result.add(index, it)
            index += step
        }

        Logger.debug("mergeAdsAndArticles result: %s", result)
        return result
    }
}
