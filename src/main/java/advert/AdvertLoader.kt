/*
 * Emits advert articles as lists and forwards lifecycle calls.
 */
package advert

import app.teaser.model.Article
import io.reactivex.Observable

interface AdvertLoader {
    fun getNativeAds() : Observable<List<Article>>
    fun destroy()
    fun pause()
    fun resume()
}
