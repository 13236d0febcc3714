package app.comments3

import android.annotation.SuppressLint
import android.app.AlertDialog
import android.content.Context
import android.graphics.Bitmap
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.util.Base64
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.WebChromeClient
import android.webkit.WebResourceRequest
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.ProgressBar
import androidx.appcompat.content.res.AppCompatResources
import androidx.core.graphics.drawable.toBitmap
import androidx.fragment.app.Fragment
import app.comments.CommentSites
import app.context.isNightMode
import app.info.ConnectivityChecker
import article.fragment.ArticleFragmentFactory
import com.jaltevio.leedslive.R
import com.jaltevio.sharedui.view.GeneralErrorView
import io.reactivex.disposables.Disposable
import java.io.ByteArrayOutputStream
import logging.Logger

@Suppress("TooManyFunctions", "LargeClass", "UnnecessaryAbstractClass")
class CommentsFragment : Fragment() {

    /**
     * The host implements this to learn when the page asks for login and when a
     * community-standards link is tapped. It is set through setCallback and may stay null.
     */
    interface CommentsCallback {
        fun onLoginCompleted()
        fun onUrlClicked(url: String)
    }

    companion object {
        /**
         * Throws UnknownArticleException when the article URL's host is not a key in
         * CommentSites.sitesByHost, so callers must only pass articles from known sites.
         */
        fun newInstance(
            articleId: String,
            articleUrl: String
        ): Fragment {
            val host = Uri.parse(articleUrl).host
            // The matching site's publicationId goes into the container id. For example,
            // publicationId "abc" and articleId "42" give vf-containerid=abc-prod-42.
            return CommentSites.sitesByHost[host]
                ?.let { createCommentsFragment(buildArticleUrl(it.publicationId, articleId, articleUrl)) }
                ?: throw UnknownArticleException(articleUrl)
        }

        private fun createCommentsFragment(url: String): Fragment =
            CommentsFragment().apply {
                arguments = Bundle().apply {
                    // The url property reads this key back lazily, so both names must stay the
                    // same.
                    putString("extra_url", url)
                }
            }

        private fun buildArticleUrl(
            publicationName: String,
            articleId: String,
            articleUrl: String
        ): String {
            // buildUpon keeps any query the article URL already has, appends these three
            // parameters after it, and URL-encodes their values.
            return Uri.parse(articleUrl)
                .buildUpon()
                .appendQueryParameter("service", "standalone")
                .appendQueryParameter("configSection", "vf-comments")
                .appendQueryParameter("vf-containerid", "$publicationName-prod-$articleId")
                .build()
                .toString()
        }
    }

    /**
     * Each of these getters calls requireView() and repeats the lookup on every access. They throw
     * if used before onCreateView returns or after onDestroyView.
     */
    private val progressBar: ProgressBar
        get() = requireView().findViewById<ProgressBar>(R.id.vf_comments_progress_bar)

    private val errorView: GeneralErrorView
        get() = requireView().findViewById<GeneralErrorView>(R.id.vf_comments_error_view)

    private val webView: WebView
        get() = requireView().findViewById<WebView>(R.id.vf_comments_webview)

    private val connectivity: ConnectivityChecker by lazy { ConnectivityChecker(requireContext()) }

    /**
     * Falls back to an empty string when the argument is missing. Because it is lazy, the value is
     * fixed after the first read.
     */
    private val url: String by lazy { requireArguments().getString("extra_url", "") }

    /**
     * Bound to the main looper, so delayed reloads run on the UI thread.
     */
    private val handler: Handler by lazy { Handler(Looper.getMainLooper()) }

    private var callback: CommentsCallback? = null

    /**
     * Kept so onDestroyView can end the login subscription.
     */
    private var disposable: Disposable? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.vf_comments_fragment, container, false)
    }

    override fun onDestroyView() {
        // Ending the subscription and dropping pending reloads here stops onRefresh and
        // loadContent from reaching the requireView-based getters after the view is gone, where
        // they would throw.
        disposable?.dispose()
        handler.removeCallbacksAndMessages(null)
        super.onDestroyView()
    }

    /**
     * Clients and settings are set before the first load, so that load already reports to
     * CommentsWebViewClient and runs with JavaScript enabled.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        configureWebView(webView)
        subscribeToRefresh()
        loadContent()
    }

    private fun configureWebView(view: WebView) {
        // Passing false clears only the in-memory cache and keeps disk files.
        view.clearCache(false)
        view.setLayerType(View.LAYER_TYPE_HARDWARE, null)
        view.webChromeClient = CommentsChromeClient()
        view.webViewClient = CommentsWebViewClient()
        configureSettings(view.settings)
    }

    private fun subscribeToRefresh() {
        // Each emission reloads the page through onRefresh, so injectScripts runs again and picks
        // up the current access token. An error is logged and ends the subscription.
        disposable = ArticleFragmentFactory.config.onLoggedObservable
            .compose(ArticleFragmentFactory.config.schedulerProvider.observableTransformer())
            .subscribe(
                { onRefresh() },
                { Logger.logError(it) }
            )
    }

    private fun loadContent() {
        // When offline the page is never requested. The error view's refresh listener later
        // retries through onRefresh.
        if (!connectivity.isConnected()) {
            showOfflineError()
        } else {
            webView.loadUrl(url)
        }
    }

    private fun showOfflineError() {
        Logger.log("#showOfflineErrorMessage")
        webView.visibility = View.GONE
        progressBar.visibility = View.GONE
        errorView.apply {
            visibility = View.VISIBLE
            setErrorState(1)
            // A refresh goes back to loadContent after a delay, so this view reappears if the
            // device is still offline.
            setOnRefreshListener { onRefresh() }
        }
    }

    /**
     * Runs when the page signals that commenting has loaded. It hides the progress bar and reveals
     * the WebView that onRefresh had hidden.
     */
    private fun onLoaded() {
        // The page reports back through WebView callbacks that can arrive after the view or
        // activity is gone, so the view lookups are only made while both are alive.
        if (view != null && this.activity != null && this.activity?.isFinishing != true) {
            progressBar.visibility = View.GONE
            webView.visibility = View.VISIBLE
        }
    }

    /**
     * The page's login, signup and required events all land here. Without a callback nothing
     * happens.
     */
    private fun onLoginRequired() {
        if (view != null && this.activity != null && this.activity?.isFinishing != true) {
            callback?.onLoginCompleted()
        }
    }

    /**
     * Passes the page's logout event to the app-wide onLogout handler, under the same lifecycle
     * guard.
     */
    private fun onLogout() {
        if (view != null && this.activity != null && this.activity?.isFinishing != true) {
            ArticleFragmentFactory.config.onLogout.invoke()
        }
    }

    /**
     * Called by the error view and by login changes. loadContent runs 1000 ms later and checks
     * connectivity again. onDestroyView drops the pending post if the view goes first.
     */
    private fun onRefresh() {
        Logger.log("#onRefreshClicked")
        errorView.setErrorState(-1)
        webView.visibility = View.GONE
        progressBar.visibility = View.VISIBLE
        handler.postDelayed({ loadContent() }, 1000)
    }

    @SuppressLint("NewApi")
    private fun runScript(view: WebView, script: String) {
        // The callback receives the script's result as a JSON-encoded string, which is only
        // logged.
        view.evaluateJavascript(script) { logScriptResult(it) }
    }

    private fun logScriptResult(result: String) {
        Logger.log(result)
    }

    @SuppressLint("SetJavaScriptEnabled")
    private fun configureSettings(settings: WebSettings) {
        settings.setAppCacheEnabled(true)
        settings.cacheMode = WebSettings.LOAD_DEFAULT
        @Suppress("DEPRECATION")
        settings.setAppCachePath(requireActivity().cacheDir.path)
        settings.setSupportZoom(false)
        settings.setBuiltInZoomControls(false)
        settings.setDisplayZoomControls(false)
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            settings.setSafeBrowsingEnabled(true)
        }
        // Together with setSupportMultipleWindows(true), this makes window.open in the page reach
        // CommentsChromeClient.onCreateWindow instead of navigating the current view.
        settings.javaScriptCanOpenWindowsAutomatically = true
        settings.domStorageEnabled = true
        @Suppress("SetJavaScriptEnabled")
        settings.javaScriptEnabled = true
        settings.loadsImagesAutomatically = true
        @Suppress("DEPRECATION")
        settings.blockNetworkImage = false
        settings.setSupportMultipleWindows(true)
        // Every request from these WebViews sends this fixed mobile browser user agent instead of
        // the WebView default.
        settings.userAgentString =
            "Mozilla/5.0 (Linux; Android 7.0; SM-G930V Build/NRD90M) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/59.0.3071.125 Mobile Safari/537.36"
    }

    /**
     * Until this is called, onLoginRequired does nothing and community-standards links load inside
     * the WebView.
     */
    fun setCallback(callback: CommentsCallback) {
        this.callback = callback
    }

    /**
     * Returns only the base64 PNG data. thumbsUpStyle adds the data:image/png prefix.
     */
    private fun thumbsUpIconUri(isDarkMode: Boolean): String {
        if (isDarkMode) {
            return drawableToDataUri(R.drawable.ic_thumbs_up_light)
        }
        return drawableToDataUri(R.drawable.ic_thumbs_up_blue)
    }

    /**
     * toBitmap rasterizes the drawable at its intrinsic size, and the !! throws if the resource
     * cannot be resolved. Android ignores the quality value for PNG, which is lossless. NO_WRAP
     * keeps the output on one line so it fits inside a CSS url().
     */
    private fun drawableToDataUri(drawableId: Int): String {
        val drawable = AppCompatResources.getDrawable(requireContext(), drawableId)!!
        val bitmap = drawable.toBitmap()
        val byteArrayPng = ByteArrayOutputStream()
        bitmap.compress(Bitmap.CompressFormat.PNG, 90, byteArrayPng)
        val byteArray = byteArrayPng.toByteArray()
        return Base64.encodeToString(byteArray, Base64.NO_WRAP)
    }

    inner class CommentsWebViewClient : WebViewClient() {

        /**
         * Returning true keeps the WebView from navigating; false lets it load the URL itself.
         */
        override fun shouldOverrideUrlLoading(view: WebView?, url: String?): Boolean {
            Logger.log("#shouldOverrideUrlLoading webview client: %s", url)
            // The injected subscription script navigates to these URLs to signal page events. They
            // are consumed here and never loaded.
            if (url != null && url.startsWith("internalnotification://")) {
                handleNotificationUrl(url)
                return true // URL loading has been overridden by custom handler
            }
            if (callback != null) {
                // Community-standards links go to the host only when a callback is set; otherwise
                // they load in place.
                if (url != null && url.contains("/community-standards")) {
                    callback?.onUrlClicked(url)
                    return true // URL loading has been overridden by given callback
                }
            }
            return false
        }

        override fun onPageStarted(view: WebView, url: String?, favicon: Bitmap?) {
            super.onPageStarted(view, url, favicon)
            Logger.log("#onPageStarted: %s", url)
        }

        /**
         * Scripts are injected after every finished load, including reloads from onRefresh, so
         * each load gets the logout and login scripts, the styles and the event subscriptions
         * again.
         */
        override fun onPageFinished(view: WebView, url: String?) {
            super.onPageFinished(view, url)
            Logger.log("#onPageFinished: %s", url)
            injectScripts(view, url)
        }

        private fun injectScripts(view: WebView, pageUrl: String?) {
            // Injection stops when the fragment is detached, because night mode and the icon
            // drawable need a context.
            val activity = activity ?: return
            // Logout is queued before login on every load. An empty token, or a page outside the
            // comments origin, leaves the page logged out.
            runScript(view, ScriptSnippets.logoutScript())
            val loginToken = ArticleFragmentFactory.config.getAccessToken.invoke()
            // isCommentsOrigin keeps the token from going to a page whose scheme or host differs
            // from the comments URL.
            if (loginToken.isNotEmpty() && isCommentsOrigin(pageUrl)) {
                runScript(view, ScriptSnippets.loginScript(loginToken))
            }
            val isNightMode = activity.isNightMode()
            if (isNightMode) {
                runScript(view, ScriptSnippets.getBaseStyles())
            }
            // The dark base styles are added only in night mode, while the hiding styles, icon,
            // viewport and subscriptions are added on every load.
            runScript(view, ScriptSnippets.getHideElementsStyles())
            runScript(view, ScriptSnippets.thumbsUpStyle(thumbsUpIconUri(isNightMode)))
            runScript(view, ScriptSnippets.viewportScript())
            runScript(view, ScriptSnippets.getSubscriptionScript())
        }
    }

    @Suppress("EmptyFunctionBlock")
    inner class CommentsChromeClient : WebChromeClient() {

        override fun onCloseWindow(window: WebView?) {
            (window?.parent as WebView).removeView(window)
        }

        /**
         * Shows the new window in an AlertDialog that holds a DialogWebView with the same
         * settings. Setting that view on the WebViewTransport and calling sendToTarget makes the
         * page's new window load into it.
         */
        override fun onCreateWindow(
            view: WebView?,
            isDialog: Boolean,
            isUserGesture: Boolean,
            resultMsg: Message?
        ): Boolean {
            val dialogWebView = DialogWebView(activity)

            val dialog = AlertDialog.Builder(activity).create()

            configureSettings(dialogWebView.settings)

            dialogWebView.webViewClient = DialogWebViewClient(dialog)

            dialog.setView(dialogWebView)

            dialog.show()

            // Both dismissing and cancelling destroy the dialog's WebView, so it is released
            // whenever the dialog closes.
            dialog.setOnDismissListener {
                dialogWebView.destroy()
            }

            dialog.setOnCancelListener {
                dialogWebView.destroy()
            }

            val websiteUrlTransport = resultMsg?.obj as WebView.WebViewTransport

            // attach the newly created popup window to webview
            websiteUrlTransport.webView = dialogWebView

            // tell the client to handle the message
            resultMsg.sendToTarget()

            // tell the webview that the window was created successfully
            return true
        }
    }

    /**
     * Closes the pop-up once it finishes a page whose URL contains /callback.php, or when a
     * navigation carries a login-cancel parameter.
     */
    inner class DialogWebViewClient(private val dialog: AlertDialog) : WebViewClient() {

        override fun onPageFinished(view: WebView?, url: String?) {
            if (url?.contains("/callback.php") == true) {
                dialog.dismiss()
            }

            super.onPageFinished(view, url)
        }

        @SuppressLint("NewApi")
        override fun shouldOverrideUrlLoading(view: WebView?, request: WebResourceRequest?): Boolean {
            if (isLoginCancelled(request?.url)) {
                dialog.dismiss()
                return true
            }

            return super.shouldOverrideUrlLoading(view, request)
        }

        override fun shouldOverrideUrlLoading(view: WebView?, url: String?): Boolean {
            if (isLoginCancelled(Uri.parse(url))) {
                dialog.dismiss()
                return true
            }

            return super.shouldOverrideUrlLoading(view, url)
        }
    }

    /**
     * Reports itself as a text editor so the input method can attach to fields inside the dialog.
     */
    open inner class DialogWebView(context: Context?) : WebView(context!!) {
        override fun onCheckIsTextEditor(): Boolean {
            return true
        }
    }

    private fun handleNotificationUrl(url: String) {
        when (url) {
            "internalnotification://loaded" -> onLoaded()
            "internalnotification://login" -> onLoginRequired()
            "internalnotification://signup" -> onLoginRequired()
            "internalnotification://required" -> onLoginRequired()
            "internalnotification://logout" -> onLogout()
        }
    }

    /**
     * Compares only scheme and host, ignoring case; port and path are not checked. A null page
     * URL, or one without a host, gives false.
     */
    private fun isCommentsOrigin(pageUrl: String?): Boolean {
        if (pageUrl == null) return false
        val page = Uri.parse(pageUrl)
        val base = Uri.parse(url)
        val pageHost = page.host ?: return false
        return page.scheme.equals(base.scheme, ignoreCase = true) &&
            pageHost.equals(base.host, ignoreCase = true)
    }

    /**
     * True when error_reason is user_denied, when error is user_cancelled_login, or when any
     * denied parameter is present, even an empty one. A null uri gives false, because every safe
     * call yields null.
     */
    private fun isLoginCancelled(uri: Uri?): Boolean {
        return (
            (uri?.getQueryParameter("error_reason") == "user_denied") ||
                (
                    uri?.getQueryParameter("error") == "user_cancelled_login" ||
                        uri?.getQueryParameter("denied") != null
                    )
            )
    }
}
