/*
 * Loads an article's URL into a web view and switches between three states: loading, web view and
 * no content. Each load starts a timeout, which the page-loaded callback cancels. An error or a
 * timeout shows the no content view, whose refresh button loads again. When the first page has
 * loaded, further binds are ignored.
 */
package article.holder

import android.text.TextUtils
import android.view.View
import app.article2.ArticleWebViewClient
import app.common.ConnectivityChecker
import app.reader.ArticleDetailView2
import app.viewbinding.WebviewDetailBinding
import com.jaltevio.model.ArticleUi
import com.jaltevio.model.Content
import java.util.concurrent.TimeUnit

/**
 * When the view is requested to bind, the content is loaded immediately.
 */
internal class WebViewHolder(
        private val binding: WebviewDetailBinding
) : ArticleContentHolder(binding.root), ArticleWebViewClient.PageCallback {

    companion object {
        /**
         * If a page has not loaded within 20 s, the load is stopped.
         */
        private val loadTimeoutMillis = TimeUnit.SECONDS.toMillis(20)
    }

    /**
     * Set once a page has loaded and never cleared, so bindContent returns early from then on.
     */
    private var paused: Boolean = false
    private var article: ArticleUi? = null

    /**
     * A new holder starts in the loading state, before any article is bound.
     */
    init {
        showLoading()
        setupWebView()

        binding.noContent.refreshButton.setOnClickListener {
            retry()
        }
    }

    /**
     * Runs from the delayed task when the page-loaded callback did not cancel it in time.
     */
    private fun onLoadTimeout() {
        binding.webView.stopLoading()
        showNoContent()
    }

    private fun setupWebView() {
        binding.webView.apply {
            setHorizontalScrollBarEnabled(false)
            setVerticalScrollBarEnabled(false)
            settings.useWideViewPort = true
            setWebClientListeners(itemView.context as ArticleDetailView2, this@WebViewHolder)
        }
    }

    /**
     * With no connection, no timeout is started and no content is shown at once.
     */
    private fun loadArticle() {
        if (ConnectivityChecker.isConnected(binding.webView.context)) {
            startTimeout()
            binding.webView.loadUrl(article!!.url!!)
        } else {
            showNoContent()
        }
    }

    private fun showLoading() {
        binding.progressBar.visibility = View.VISIBLE
        binding.noContent.root.visibility = View.GONE
        binding.webView.visibility = View.GONE
    }

    private fun showNoContent() {
        binding.noContent.root.visibility = View.VISIBLE
        binding.webView.visibility = View.GONE
        binding.progressBar.visibility = View.GONE
    }

    private fun showWebView() {
        binding.webView.visibility = View.VISIBLE
        binding.progressBar.visibility = View.GONE
        binding.noContent.root.visibility = View.GONE
    }

    /**
     * The task is posted on the web view, so resetWebView can cancel it through the same view.
     */
    private fun startTimeout() {
        binding.webView.postDelayedTask({ onLoadTimeout() }, loadTimeoutMillis)
    }

    private fun resetWebView() {
        binding.webView.cancelDelayedTask()
    }

    override fun handleRenderProcessGone(didCrash: Boolean): Boolean {
        return false
    }

    override fun reloadArticle() {
        binding.webView.scrollTo(0, 0)
    }

    /**
     * Cancelling the timeout here keeps a late timeout from hiding a page that has already loaded.
     */
    override fun onPageLoaded() {
        paused = true
        resetWebView()
        showWebView()
    }

    override fun onLoadError() {
        showNoContent()
    }

    /**
     * An empty or null URL shows no content without loading; otherwise the article is loaded, with
     * its timeout.
     */
    override fun bindContent(articleUi: ArticleUi, content: Content) {
        if (paused) return
        article = articleUi
        if (TextUtils.isEmpty(articleUi.url)) {
            showNoContent()
        } else {
            loadArticle()
        }
    }

    /**
     * Does nothing until an article has been bound, because loading needs its URL.
     */
    fun retry() {
        if (article == null) {
            return
        }
        loadArticle()
    }
}
