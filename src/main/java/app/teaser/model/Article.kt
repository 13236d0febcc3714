package app.teaser.model

import ads.dfp.DfpNativeAd
import app.ads2.DfpPublisherAdView
import com.jaltevio.model.ArticleUi

/**
 * An item of a teaser list: an article teaser, a native ad, an MPU banner or the empty space
 * kept at the end of the list.
 */
sealed class Article {

    data class Teaser(val article: ArticleUi) : Article()

    data class NativeAd(val nativeAd: DfpNativeAd) : Article()

    /**
     * Holds the ad view itself, not data describing it.
     */
    data class Mpu(val banner: DfpPublisherAdView) : Article()

    /**
     * An object, so every list shares one EmptySpace instance.
     */
    object EmptySpace : Article()
}
