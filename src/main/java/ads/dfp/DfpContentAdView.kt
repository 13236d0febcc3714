/*
 * Binds a content-style native ad. Title, body, advertiser and call-to-action text are set from
 * the ad, and then the ad is attached to a UnifiedNativeAdView whose asset views are registered
 * lazily on the first bindAd call.
 */
package ads.dfp

import ads.R
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import com.google.android.gms.ads.formats.MediaView
import com.google.android.gms.ads.formats.UnifiedNativeAdView

class DfpContentAdView(view: View) {

    private val mainImageView: MediaView by lazy { view.findViewById<MediaView>(R.id.dfp_content_main_image) }

    private val titleView: TextView by lazy { view.findViewById<TextView>(R.id.dfp_content_title) }

    private val bodyView: TextView by lazy { view.findViewById<TextView>(R.id.dfp_content_body) }

    private val advertiserView: TextView by lazy { view.findViewById<TextView>(R.id.dfp_content_advertiser_name) }

    private val callToActionView: Button by lazy { view.findViewById<Button>(R.id.dfp_content_call_to_action) }

    private val nativeAdView: UnifiedNativeAdView by lazy {
        (view.findViewById<UnifiedNativeAdView>(R.id.teaser_list_dfp_native_ad)).apply {
            setMediaView(mainImageView)
            setHeadlineView(titleView)
            setBodyView(bodyView)
            setCallToActionView(callToActionView)
            setAdvertiserView(advertiserView)
        }
    }

    /**
     * Touching mainImageView here forces its lookup at construction, so the media view crops to
     * fill its bounds before any ad is bound.
     */
    init {
        mainImageView.setImageScaleType(ImageView.ScaleType.CENTER_CROP)
    }

    fun bindAd(dfpNativeAd: DfpNativeAd) {
        titleView.text = dfpNativeAd.getHeadline()

        bodyView.text = dfpNativeAd.getBody()

        advertiserView.text = dfpNativeAd.getAdvertiser()

        callToActionView.text = dfpNativeAd.getCallToAction()

        // This comes after the text assignments, so the first call looks up the container and
        // registers the asset views only once they hold this ad's text.
        nativeAdView.setNativeAd(dfpNativeAd.getNativeAd())
    }
}
