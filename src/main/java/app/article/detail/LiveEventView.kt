/*
 * Shows a live event page in a WebView inside this FrameLayout and switches between a progress
 * layout, the web content and a no-content view. loadLink loads the URL only when it is non-empty
 * and the connection checker reports a connection, then configures the WebView and registers this
 * view as the ArticleWebViewClient's PageCallback. Page callbacks pick the visible view, and the
 * errorShown latch keeps the error view up until loadLink or the refresh button clears it. If the
 * renderer process dies, a fresh WebView replaces the old one at the same child position.
 */
package app.article.detail

import android.annotation.SuppressLint
import android.content.Context
import android.os.Build
import android.text.TextUtils
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.webkit.WebChromeClient
import android.webkit.WebView
import android.widget.FrameLayout
import app.article2.ArticleWebViewClient
import app.article2.LinkHandler
import app.info.ConnectionChecker
import app.viewbinding.LiveEventContentBinding
import com.jaltevio.sharedui.view.LollipopFixedWebView
import com.jaltevio.leedslive.R
import logging.Logger

/**
 * WebView for the live event
 */
class LiveEventView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    private val connectionChecker: ConnectionChecker? = null,
) : FrameLayout(context, attrs), ArticleWebViewClient.PageCallback {

    /**
     * Passing this as the parent attaches the inflated layout directly to this FrameLayout.
     */
    private val binding = LiveEventContentBinding.inflate(LayoutInflater.from(context), this)
    /**
     * Kept as a var, apart from the binding, so recreateWebView can swap in a replacement; all
     * later WebView access goes through this field.
     */
    private var webView: LollipopFixedWebView = binding.webView
    /**
     * A single client instance is reused across recreated WebViews, so its linkHandler is still
     * there after a swap.
     */
    private var webViewClient: ArticleWebViewClient = ArticleWebViewClient()
    /**
     * Latch set by onLoadError and cleared by loadLink and the refresh button; while it is set,
     * onPageLoaded leaves the error view in place.
     */
    private var errorShown = false

    /**
     * Both branches discard the old WebView, because it cannot be used once its renderer is gone,
     * and both return true.
     */
    override fun handleRenderProcessGone(crashed: Boolean): Boolean {
        if (!crashed) {
            // WebView was killed by the system for memory, recreate, keeping the content
            Logger.i("System killed the WebView rendering process to reclaim memory. Recreating...")
            // The URL and link handler are read before recreateWebView, since that call destroys
            // the WebView they come from.
            val url = webView.url
            val linkListener = webViewClient.linkHandler
            recreateWebView()
            loadLink(url!!, linkListener)
        } else {
            Logger.i("The WebView rendering process crashed!")
            recreateWebView()
            // A crash does not reload the page; it shows the error view and sets the latch.
            onLoadError()
        }
        return true
    }

    override fun reloadArticle() {
        webView.requestFocus()
        // Posting defers the scroll until after the pending layout pass, so it applies to the
        // laid-out content.
        webView.post { webView.scrollTo(0, 0) }
    }

    override fun onPageLoaded() {
        if (errorShown) {
            // keep the error view once an error was reported
            return
        }
        showContent()
    }

    override fun onLoadError() {
        showError()
        errorShown = true
    }

    fun loadLink(url: String, deepLinkViewListener: LinkHandler) {
        clearErrorFlag()
        // A missing connection checker, the constructor default, counts as offline and leads
        // straight to the error view.
        if (!TextUtils.isEmpty(url) && connectionChecker != null && connectionChecker.isConnected) {
            webView.loadUrl(url)
            // configureWebView runs on every load, so each call re-registers this view as the
            // listener and replaces the link handler.
            configureWebView(deepLinkViewListener)
        } else {
            showError()
        }
    }

    @SuppressLint("SetJavaScriptEnabled", "ClickableViewAccessibility")
    private fun configureWebView(linkListener: LinkHandler) {
        webView.isHorizontalScrollBarEnabled = false
        webView.isVerticalScrollBarEnabled = false
        webView.settings.useWideViewPort = true
        webView.settings.javaScriptEnabled = true
        webView.settings.domStorageEnabled = true
        webView.webViewClient = webViewClient
        webView.webChromeClient = WebChromeClient()
        webView.setOnTouchListener(touchListener)
        webViewClient.setListener(this)
        webViewClient.linkHandler = linkListener

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Bound renderer priority is waived when the view is not visible; the API only exists
            // from Android O onward.
            webView.setRendererPriorityPolicy(WebView.RENDERER_PRIORITY_BOUND, true)
        }
    }

    private fun showLoading() {
        binding.progressBarLayout.visibility = View.VISIBLE
        webView.visibility = View.GONE
        binding.noContent.root.visibility = View.GONE
    }

    private fun clearErrorFlag() {
        errorShown = false
    }

    /**
     * The replacement takes the old view's id and child index so the layout order stays the same;
     * the old view is removed before it is destroyed.
     */
    private fun recreateWebView() {
        val newWebView = buildWebView(context)
        newWebView.id = webView.id
        val index = indexOfChild(webView)
        removeView(webView)
        webView.destroy()
        webView = newWebView
        addView(newWebView, index)
    }

    private fun showContent() {
        binding.progressBarLayout.visibility = View.GONE
        webView.visibility = View.VISIBLE
        binding.noContent.root.visibility = View.GONE
    }

    private fun showError() {
        binding.progressBarLayout.visibility = View.GONE
        webView.visibility = View.GONE
        binding.noContent.root.visibility = View.VISIBLE
    }

    init {
        // Refresh clears the latch, shows the progress layout and reloads the current page; the
        // page callbacks then decide which view replaces the progress layout.
        binding.noContent.refreshButton.setOnClickListener {
            clearErrorFlag()
            showLoading()
            webView.reload()
        }
    }

    /**
     * Returning false leaves the event unconsumed, so the WebView still scrolls and handles taps
     * itself.
     */
    private val touchListener = View.OnTouchListener { v: View, event: MotionEvent ->
        when (event.action) {
            MotionEvent.ACTION_DOWN -> webViewClient.enable()
            MotionEvent.ACTION_UP -> v.performClick()
        }
        false
    }

    companion object {
        /**
         * Builds a view that fills the width, wraps its height, uses the fixed live event id and
         * does not take focus.
         */
        private fun buildWebView(context: Context): LollipopFixedWebView {
            val webView = LollipopFixedWebView(context)
            webView.layoutParams = FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.WRAP_CONTENT,
            )
            webView.id = R.id.webViewLiveEvent
            webView.isFocusable = false
            webView.isFocusableInTouchMode = false
            return webView
        }
    }
}
