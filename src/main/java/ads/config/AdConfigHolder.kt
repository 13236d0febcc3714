package ads.config

import android.content.Context
import android.view.View
import com.google.android.gms.ads.formats.UnifiedNativeAdView

object AdConfigHolder {
    /**
     * Must be set through configure before any read; reading it earlier throws
     * UninitializedPropertyAccessException.
     */
    lateinit var config: AdConfig

    @JvmStatic
    fun wrapInAdView(context: Context, id: Int, child: View): View {
        // The child is wrapped so that native ad assets inside it are hosted by a
        // UnifiedNativeAdView with the given id.
        return UnifiedNativeAdView(context).apply {
            setId(id)
            addView(child)
        }
    }

    @JvmStatic
    fun configure(config: AdConfig) {
        this.config = config
    }

    /**
     * configuredInterval is the minimum time in milliseconds between in-read ads (and between
     * refreshes of one ad view); 0 sets no minimum.
     */
    data class AdConfig @JvmOverloads constructor(val melsadexPlacementId: Int, val isMpuEnabled: Boolean, val isAdBannerEnabled: Boolean, val configuredInterval: Int = 0) {
        override fun toString(): String = "Config(melsadexPlacementId=$melsadexPlacementId, isMpuEnabled=$isMpuEnabled, isAdBannerEnabled=$isAdBannerEnabled)"
    }
}
