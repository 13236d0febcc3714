/*
 * Strategy for inserting advert articles among article items.
 */
package advert

import app.teaser.model.Article

interface AdvertPlacer {
    fun placeAdverts(
        items: List<Article>,
        ads: List<Article>,
        firstPosition: Int,
        interval: Int
    ) : List<Article>
}
