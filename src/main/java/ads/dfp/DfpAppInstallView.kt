/*
 * Binds an app-install native ad into an inflated layout. Child views are looked up lazily by id,
 * and the call-to-action button can be pushed down at construction. bindNativeAd fills the text,
 * icon and rating views, then hands the ad to the UnifiedNativeAdView. That container registers
 * its asset views only the first time bindNativeAd reaches it, so on that call they already hold
 * the ad's content.
 */
package ads.dfp

import ads.R
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.RatingBar
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.bumptech.glide.Glide
import com.google.android.gms.ads.formats.MediaView
import com.google.android.gms.ads.formats.UnifiedNativeAdView

class DfpAppInstallView(private val view: View, withButtonMargin: Boolean) {

    private val mediaView: MediaView by lazy { view.findViewById<MediaView>(R.id.dfp_app_install_main_image) }

    private val headlineView: TextView by lazy { view.findViewById<TextView>(R.id.dfp_app_install_title) }

    private val iconView: ImageView by lazy { view.findViewById<ImageView>(R.id.dfp_app_install_app_icon) }

    private val starRatingView: RatingBar by lazy { view.findViewById<RatingBar>(R.id.dfp_app_install_rating_bar) }

    private val storeView: TextView by lazy { view.findViewById<TextView>(R.id.dfp_app_install_store_name) }

    private val callToActionView: Button by lazy { view.findViewById<Button>(R.id.dfp_app_install_call_to_action) }

    /**
     * This runs after the lazy declarations above it, so reading callToActionView here looks the
     * button up at construction. The cast requires the button's parent to be a ConstraintLayout.
     */
    init {
        if (withButtonMargin) {
            // pushes the call to action down by one button height
            (callToActionView.layoutParams as ConstraintLayout.LayoutParams)
                .topMargin = view.resources.getDimensionPixelSize(R.dimen.buttonHeight)
        }
    }

    /**
     * Resolved on the first bindNativeAd call and reused for every later bind.
     */
    private val nativeAdView: UnifiedNativeAdView by lazy {
        (view.findViewById(R.id.teaser_list_dfp_native_ad) as UnifiedNativeAdView).apply {
            setMediaView(mediaView)
            setHeadlineView(headlineView)
            setIconView(iconView)
            setStarRatingView(starRatingView)
            setStoreView(storeView)
            setCallToActionView(callToActionView)
        }
    }

    fun bindNativeAd(dfpNativeAd: DfpNativeAd) {

        dfpNativeAd.getIcon()?.uri?.let { Glide.with(view.context).load(it).into(iconView) }

        headlineView.text = dfpNativeAd.getHeadline() ?: ""

        // A missing rating maps to -1, which the branch below hides. INVISIBLE keeps the bar's
        // space, so the layout does not shift.
        val rating = dfpNativeAd.getStarRating()?.toFloat() ?: -1.0f

        if (rating < 0.0f) {
            starRatingView.visibility = View.INVISIBLE
        } else {
            starRatingView.visibility = View.VISIBLE
            starRatingView.rating = rating
        }

        storeView.text = dfpNativeAd.getStore() ?: ""

        callToActionView.text = dfpNativeAd.getCallToAction() ?: ""

        nativeAdView.setNativeAd(dfpNativeAd.getNativeAd())
    }
}
