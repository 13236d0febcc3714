/*
 * Shows article HTML in a WebView that keeps one ArticleWebViewClient for its whole life.
 * Construction installs that client, enables JavaScript and DOM storage only if the device is
 * connected, and calls the client's enable() on each touch-down. Callers set link and page
 * listeners and may queue one delayed task on the main thread. Detaching from the window cancels
 * that task, stops loading, detaches the client and loads a blank page.
 */
package com.solrodor.news.ui.article.fragment

import android.annotation.SuppressLint
import android.content.Context
import android.os.Handler
import android.os.Looper
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import android.webkit.WebChromeClient
import app.article2.ArticleWebViewClient
import app.article2.LinkHandler
import app.common.ConnectivityChecker
import com.jaltevio.sharedui.view.LollipopFixedWebView

class MirrorWebView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : LollipopFixedWebView(context, attrs) {
    private val handler: Handler = Handler(Looper.getMainLooper())
    private var webClient: ArticleWebViewClient = ArticleWebViewClient()

    /**
     * At most one task is tracked, because posting another one first removes this one from the
     * handler.
     */
    private var pendingTask: Runnable? = null

    @SuppressLint("ClickableViewAccessibility")
    private val touchListener = View.OnTouchListener { view: View, event: MotionEvent ->
        if (event.action == MotionEvent.ACTION_DOWN) {
            webClient.enable()
        }
        // Returning false leaves the event unconsumed, so the WebView still scrolls and handles
        // taps itself.
        false
    }

    init {
        setWebViewClient(webClient)
        webChromeClient = WebChromeClient()
        // Connectivity is read only once here, so later changes take effect only through another
        // configureSettings call.
        configureSettings(ConnectivityChecker.isConnected(context))
        setOnTouchListener(touchListener)
    }

    fun detachWebClient() {
        webClient.detach()
    }

    fun setWebClientListeners(linkHandler: LinkHandler?, pageCallback: ArticleWebViewClient.PageCallback?) {
        webClient.setLinkHandler(linkHandler)
        webClient.setListener(pageCallback)
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        cancelDelayedTask()
        stopLoading()

        detachWebClient()
        loadUrl("about:blank") // Clear the loaded content
    }

    fun postDelayedTask(task: Runnable?, delay: Long) {
        cancelDelayedTask()
        pendingTask = task
        pendingTask?.let {
            handler.postDelayed(it, delay)
        }
    }

    fun cancelDelayedTask() {
        if (null != pendingTask) {
            handler.removeCallbacks(pendingTask)
            pendingTask = null
        }
    }

    @SuppressLint("SetJavaScriptEnabled")
    fun configureSettings(enabled: Boolean) {
        this.setNetworkAvailable(enabled)
        settings.javaScriptEnabled = enabled
        settings.domStorageEnabled = enabled
    }
}
