package tv.melsadex.sdk.android.infeed.core.jsEngine

import android.content.Context
import android.os.Handler
import android.webkit.JavascriptInterface
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import tv.melsadex.sdk.android.AdFailedReason
import tv.melsadex.sdk.android.engine.ui.browser.BrowserManager
import tv.melsadex.sdk.android.infeed.JsTrackerWebView
import tv.melsadex.sdk.android.infeed.NativeAd
import tv.melsadex.sdk.android.infeed.core.model.NativeAsset
import tv.melsadex.sdk.android.infeed.core.model.NativeAssetType

/**
 * Acts as a two-way bridge: native view events become commands for the JS engine, and the
 * JavaScript-exposed methods below turn engine results into listener callbacks.
 */
internal class AdCore() {

    interface Listener {
        fun onNativeAdAvailable(adCore: AdCore, nativeAd: NativeAd)
        fun onNoAdAvailable(adCore: AdCore, reason: AdFailedReason)
        fun onAdClicked()
        fun onAdImpression()
    }

    /**
     * These are assigned only by the secondary constructor; an instance made with the no-arg
     * constructor leaves them unset, and any method using them would throw
     * UninitializedPropertyAccessException.
     */
    private lateinit var listener: Listener
    private lateinit var handler: Handler
    private lateinit var context: Context
    private lateinit var browserManager: BrowserManager
    private lateinit var jsEngine: JSEngine

    /**
     * Created on the first jsTracker call, inside the handler post, so it is built on the
     * handler's thread.
     */
    private val jsTrackerWebView: JsTrackerWebView by lazy { JsTrackerWebView(context) }

    constructor(
        listener: Listener,
        handler: Handler,
        context: Context,
        browserManager: BrowserManager,
        jsEngine: JSEngine
    ) : this() {
        this.listener = listener
        this.handler = handler
        this.context = context
        this.browserManager = browserManager
        this.jsEngine = jsEngine
    }

    fun assetTapped(asset: NativeAsset) {
        // Commands are sent to the JS engine from a coroutine
        GlobalScope.launch(Dispatchers.Main) {
            // Image taps send a tap with no asset id; every other asset type passes its own id.
            when (asset.type) {
                NativeAssetType.IMAGE -> jsEngine.execute(JsCommand.tap())
                else -> jsEngine.execute(JsCommand.tap(asset.id))
            }
        }
    }

    fun updateVisibility(asset: NativeAsset, visibility: Int) {
        GlobalScope.launch(Dispatchers.Main) {
            // Follows the same rule as assetTapped: image assets report visibility without an id.
            if (asset.type == NativeAssetType.IMAGE) {
                jsEngine.execute(JsCommand.onViewableChanged(visibility))
            } else {
                jsEngine.execute(JsCommand.onViewableChanged(asset.id, visibility))
            }
        }
    }

    /**
     * JavaScript calls arrive on a WebView background thread, so listener callbacks are posted to
     * the handler. Parsing happens on the calling thread before the post.
     */
    @JavascriptInterface
    fun nativeAdAvailable(nativeAdString: String) {
        val nativeAd = parseNativeAd(nativeAdString)
        // Links the ad back to this core so later taps and visibility changes can reach the
        // engine.
        nativeAd.adCore = this
        handler.post {
            listener.onNativeAdAvailable(this, nativeAd)
        }
    }

    @JavascriptInterface
    fun noAdAvailable(error: String) {
        handler.post {
            listener.onNoAdAvailable(this, parseAdFailedReason(error))
        }
    }

    @JavascriptInterface
    fun onAdClicked() {
        handler.post {
            listener.onAdClicked()
        }
    }

    @JavascriptInterface
    fun onAdImpression() {
        handler.post {
            listener.onAdImpression()
        }
    }

    /**
     * This one calls the browser manager directly, without posting to the handler.
     */
    @JavascriptInterface
    fun openBrowser(url: String) {
        browserManager.openUrl(context, url, null)
    }

    @JavascriptInterface
    fun jsTracker(js: String) {
        handler.post {
            jsTrackerWebView.evaluateJavascript(js, null)
        }
    }

    companion object Factory
}
