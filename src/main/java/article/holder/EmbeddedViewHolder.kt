/*
 * Shows an Instagram embed or a live event in the item view, and reuses built views through the
 * adapter's content cache instead of building them again on each bind. On bind, the holder
 * registers its cache spec with the scope's cache and looks up a view for the content. If there is
 * none, it creates a view by content type and stores it. The view found or created is then moved
 * into this holder's item view. An unknown content type throws UnknownContentTypeException.
 */
package article.holder

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import app.article.detail.InstagramContentTypeView
import app.article.detail.LiveEventView
import app.article2.LinkHandler
import app.common.ViewUtils
import app.info.ConnectionChecker
import app.cache.ContentCache
import com.google.common.cache.Cache
import com.google.common.cache.CacheBuilder
import com.jaltevio.model.ArticleUi
import com.jaltevio.model.Content
import com.jaltevio.model.ContentType2
import java.util.concurrent.TimeUnit
import logging.Logger

class EmbeddedViewHolder(view: View?, private val networkChecker: ConnectionChecker) : ArticleContentHolder(view) {

    /**
     * The cache spec behind these views: views are keyed by their Content, with at most 16
     * entries, and each entry is dropped two minutes after its last access.
     */
    class ViewCache : ContentCache.CacheSpec<Any> {

        private var size = 0

        /**
         * The key is the size field, which nothing here changes from 0.
         */
        override fun key(): Int {
            return size
        }

        override fun createCache(): Cache<Content, Any> {
            return CacheBuilder.newBuilder()
                    .maximumSize(16)
                    .expireAfterAccess(2, TimeUnit.MINUTES)
                    .build()
        }
    }

    private var viewRenderer: ContentCache? = null
    private val viewCache: ContentCache.CacheSpec<Any> = ViewCache()

    /**
     * Returns null when no renderer has been set or when the content has no live entry under this
     * spec's key.
     */
    private fun findCachedView(content: Content): View? {
        val renderer = viewRenderer
        return renderer?.get(viewCache.key(), content) as View?
    }

    private fun createEmbedView(context: Context, ui: ArticleUi, content: Content): View {
        // A missing Instagram id, HTML string or topic key is passed on as an empty string.
        return InstagramContentTypeView(context, content.instagramId ?: "", content.instagramHtml ?: "", ui.articleId, ui.topicKey ?: "")
    }

    private fun createLiveEventView(view: View, content: Content): View {
        val context = view.context
        val checker = networkChecker
        val eventView = LiveEventView(context, connectionChecker = checker)
        val layoutParams = LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        eventView.layoutParams = layoutParams
        // Live events require a url; a null url throws. The url is stored in the tweet id column.
        val link = content.tweetId!!
        val activity = ViewUtils.getActivity(view)
        eventView.loadLink(link, activity as LinkHandler)
        return eventView
    }

    private fun cacheView(content: Content, view: View) {
        val renderer = viewRenderer
        renderer?.put(viewCache.key(), content, view)
    }

    /**
     * A cached view can still belong to another holder's item view. Android refuses to add a view
     * that already has a parent, so it is removed from that parent first.
     */
    private fun attachView(view: View?) {
        val parent = view?.parent
        val parentGroup = if (parent is ViewGroup) parent else null
        if (parentGroup === itemView) {
            return  // view is already attached
        }
        parentGroup?.removeView(view)
        val itemGroup = itemView as ViewGroup
        // Clearing the item view first leaves exactly one embed in it, even when the holder is
        // bound again with different content.
        itemGroup.removeAllViews()
        itemGroup.addView(view)
    }

    /**
     * The renderer is taken from the fragment scope on every bind, so the holder always uses the
     * cache that the scope currently holds.
     */
    private fun setRenderer(renderer: ContentCache?) {
        viewRenderer = renderer
        if (renderer != null) {
            renderer.register(viewCache)
        }
    }

    override fun bindContent(articleUi: ArticleUi, content: Content) {
        setRenderer(fragmentScope.adapterContentCache)
        // With no renderer set, no view is found and none is stored, so a new view is built on
        // every bind.
        var view: View? = findCachedView(content)
        if (view == null) {
            view = createView(articleUi, content)
            cacheView(content, view)
        }
        attachView(view)
    }

    fun createView(articleUi: ArticleUi, content: Content): View {
        val context = itemView.context
        val contentType = content.type
        // The content type name picks the view: Instagram gives an embed view, a live event gives
        // a LiveEventView, and any other type is logged and then rejected.
        return when {
            ContentType2.INSTAGRAM.matchesTypeName(contentType) -> createEmbedView(context, articleUi, content)
            ContentType2.LIVE_EVENT.matchesTypeName(contentType) -> createLiveEventView(this.itemView, content)
            else -> {
                Logger.info("Null view, possibly unknown content type: %s", content.type)
                throw UnknownContentTypeException(contentType)
            }
        }
    }
}
