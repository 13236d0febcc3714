package com.solrodor.news.ui.terms_policy

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.webkit.WebView
import android.webkit.WebViewClient
import com.jaltevio.leedslive.R
import ui.base.BaseActivity

/**
 * Shows one legal or policy page (see [TermsPolicyType]) in a WebView. The page is loaded from the
 * app's base URL.
 */
class TermsPolicyActivity : BaseActivity() {

    private lateinit var webView: WebView

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        webView = WebView(this)
        // Links inside the page open in this WebView instead of an external browser.
        webView.webViewClient = WebViewClient()
        setContentView(webView)

        // The cast throws when the extra is missing, so the activity has to be started through
        // createIntent.
        val type = intent.getSerializableExtra(EXTRA_TYPE) as TermsPolicyType
        webView.loadUrl(pageUrl(type))
    }

    private fun pageUrl(type: TermsPolicyType): String =
        Uri.parse(getString(R.string.base_url)).buildUpon().appendPath(type.path).build().toString()

    override fun onBackPressed() {
        // Back first steps through the pages visited in the WebView, and closes the screen only
        // when there is no page left to go back to.
        if (webView.canGoBack()) {
            webView.goBack()
        } else {
            super.onBackPressed()
        }
    }

    companion object {
        private const val EXTRA_TYPE = "TERMS_POLICY_TYPE"

        @JvmStatic
        fun createIntent(context: Context, type: TermsPolicyType): Intent =
            Intent(context, TermsPolicyActivity::class.java).putExtra(EXTRA_TYPE, type)
    }
}
