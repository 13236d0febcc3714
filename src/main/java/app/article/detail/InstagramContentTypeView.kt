/*
 * Shows one Instagram post in a WebView with JavaScript on and caching off. The constructor loads
 * the given HTML at once, or a placeholder string resource when that HTML is empty. If only the
 * post id is known, it asks InstagramProcessor for the HTML, evicts the stored content for that
 * topic and article, and reloads the page with the result. Loaded HTML is wrapped in a minimal
 * document, with protocol-relative script sources turned into https and one max-width rule
 * removed.
 */
package app.article.detail

import android.annotation.SuppressLint
import android.content.Context
import android.webkit.WebSettings
import com.solrodor.library.ObjectGraph
import com.solrodor.library.data.network.article.InstagramProcessor
import com.jaltevio.sharedui.view.LollipopFixedWebView
import com.jaltevio.database.ArticleContentDataStore
import com.jaltevio.leedslive.R
import app.common.SchedulerTransformers
import content.ArticleContent2
import timber.log.Timber

/**
 * WebView showing a single Instagram post; the post HTML is requested when only its id is known.
 */
class InstagramContentTypeView : LollipopFixedWebView {

    /**
     * Assigned before init runs, because buildHtml falls back to it for empty content.
     */
    private val placeholderHtml: String

    constructor(context: Context, instagramId: String, instagramHtml: String, articleId: String, topicKey: String) : super(context) {
        placeholderHtml = resources.getString(R.string.instagram_placeholder_html)
        init(topicKey, articleId, instagramId, instagramHtml)
    }


    private fun buildHtml(instagramContent: String): String {
        return if (instagramContent.isEmpty()) {
            placeholderHtml
        } else {
            wrapDocument(instagramContent)
        }
    }

    @SuppressLint("SetJavaScriptEnabled")
    private fun init(topicKey: String, articleId: String, instagramId: String, instagramContent: String) {
        Timber.d("#init: %s, %s, %s", topicKey, articleId, instagramId)
        id = R.id.instagram_webview
        settings.javaScriptEnabled = true
        settings.cacheMode = WebSettings.LOAD_NO_CACHE
        minimumHeight = resources.getDimensionPixelSize(R.dimen.instagram_post_min_height)
        isHorizontalScrollBarEnabled = false
        loadInstagramHtml(instagramContent)
        // The HTML is requested only when an id exists and no HTML was given; when both are empty
        // the placeholder stays.
        if (!instagramId.isEmpty() && instagramContent.isEmpty()) {
            requestInstagramContent(topicKey, articleId, instagramId)
        }
    }

    private fun loadHtmlContent(html: String) {
        // With this base URL, relative and protocol-relative links resolve against the https
        // Instagram origin, and the markup is read as UTF-8.
        super.loadDataWithBaseURL(
                "https://instagram.com",
                html,
                "text/html; charset=utf-8",
                "utf-8",
                null)
    }

    private fun loadInstagramHtml(instagramContent: String) {
        loadHtmlContent(buildHtml(instagramContent))
    }

    private fun requestInstagramContent(topicKey: String, articleId: String, instagramId: String) {
        Timber.d("#requestInstagramContent")
        // A new ObjectGraph is created here to look up the data store, the schedulers and the
        // processor.
        val objectGraph = ObjectGraph()
        val contentDataStore = objectGraph.getDependency(ArticleContentDataStore::class.java)
        val schedulerProvider = objectGraph.getDependency(SchedulerTransformers::class.java)
        InstagramProcessor(objectGraph)
                .getInstagramHtml(topicKey, articleId, instagramId)
                .doOnSuccess { contentDataStore.evict(ArticleContent2.of(topicKey, articleId)) }
                .compose(schedulerProvider.singleTransformer())
                .subscribe(
                        { contents ->
                            loadInstagramHtml(contents)
                        },
                        { Timber.w(it) }
                )
    }

    companion object {

        private val TAG = InstagramContentTypeView::class.java.simpleName

        private fun wrapDocument(rawHtml: String): String {
            return "<!DOCTYPE html><html><body>" + rawHtml.replace("<script async defer src=\"//", "<script async defer src=\"https://").replace("max-width:658px;", "") + "</body></html>"
        }
    }
}
