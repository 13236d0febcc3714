/*
 * Accessor contract over a unified native ad, read by the view binders; each text, icon and rating
 * accessor may return null.
 */
package ads.dfp

import com.google.android.gms.ads.formats.NativeAd
import com.google.android.gms.ads.formats.UnifiedNativeAd

interface DfpNativeAd {

    fun getNativeAd(): UnifiedNativeAd

    fun hasVideoContent(): Boolean

    fun destroy()

    fun getAdvertiser(): String?

    fun getBody(): String?

    fun getCallToAction(): String?

    fun getHeadline(): String?

    fun getIcon(): NativeAd.Image?

    fun getStarRating(): Double?

    fun getStore(): String?
}
