package app.article.content

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import ads.melsadex.MelsadexAdView
import app.article.cover.ArticleContentCoverView
import app.article3.ArticleContentList
import app.reader.ArticleDetailScope
import app.viewbinding.WebviewDetailBinding
import article.holder.ArticleActionHolder
import article.holder.ArticleContentHolder
import article.holder.CreditHolder
import article.holder.EmptyHolder
import article.holder.MelsadexAdHolder
import article.holder.ParagraphHolder
import article.holder.ShareHolder
import article.holder.SpacerHolder
import article.holder.SpacerHolder2
import article.holder.UnknownContentHolder
import article.holder.WebViewHolder
import com.solrodor.news.ui.article.fragment.adapter.content.ArticleContentMelsadexAdvert
import com.solrodor.news.ui.article.fragment.adapter.content.ArticleLeadContent
import com.solrodor.news.ui.article.fragment.adapter.content.ArticleWebContent
import com.solrodor.news.ui.article.fragment.adapter.content.BottomSpacingContent
import com.solrodor.news.ui.article.fragment.adapter.content.FooterContent
import com.solrodor.news.ui.article.fragment.adapter.content.ImageCreditContent
import com.solrodor.news.ui.article.fragment.adapter.content.LastParagraphSpacingContent
import com.solrodor.news.ui.article.fragment.adapter.content.LoadingContent
import com.solrodor.news.ui.article.fragment.adapter.content.TaboolaContent
import com.solrodor.news.ui.article.fragment.paragraph.ParagraphContentTypeView
import com.jaltevio.leedslive.R
import com.jaltevio.model.ArticleUi
import com.jaltevio.model.Content
import com.jaltevio.model.ContentType2
import com.jaltevio.shared.FlavorConfig

/**
 * Shows one article as a list: the lead, then a loading or web placeholder, or the body followed
 * by the closing items. The items and advert slots are kept by [ArticleContentList]; each item is
 * rendered by the holder matching its type.
 */
class ArticleContentAdapter(
    private val context: Context,
    flavorConfig: FlavorConfig,
    private val articleUi: ArticleUi,
    private val articleDetailScope: ArticleDetailScope,
    private val fragmentScope: ArticleDetailScope.ScopeDependencies,
    moreArticles: Boolean,
    taboolaEnabled: Boolean,
    showAds: Boolean
) : RecyclerView.Adapter<ArticleContentHolder>() {

    private val contentList = ArticleContentList(
        showTaboola = taboolaEnabled,
        showComments = articleUi.isCommentsEnabled,
        showFooter = moreArticles,
        showMelsadex = showAds
    )

    /**
     * Melsadex views made by this adapter, destroyed in release.
     */
    private val melsadexAdViews = mutableListOf<MelsadexAdView>()

    //region Ad host
    /**
     * The banner advert item, or null until adIndex has inserted it.
     */
    fun currentContent(): Content? = contentList.getBannerAdvert()

    /**
     * Inserts the banner advert item into the body and returns its position, or -1 when there is
     * no body to insert it into.
     */
    fun adIndex(): Int = contentList.addBannerAdvert()

    /**
     * The MPU advert item, or null until nextAdIndex has inserted it.
     */
    fun nextContent(): Content? = contentList.getMpuAdvert()

    /**
     * Inserts the MPU advert item into the body and returns its position, or -1 when there is no
     * body to insert it into.
     */
    fun nextAdIndex(): Int = contentList.addMpuAdvert()
    //endregion

    /**
     * True when the item at the position is the Taboola slot. Positions outside the list, such as
     * those just off either end, give false.
     */
    fun isFeatureEnabled(position: Int): Boolean = contentAt(position) is TaboolaContent

    /**
     * True when the item at the position is the footer. Positions outside the list give false.
     */
    fun canHandleResult(position: Int): Boolean = contentAt(position) is FooterContent

    /**
     * The lead item, which carries the type and data of the article's first content.
     */
    fun content(): Content? = contentList.getLeadContent()

    fun showContents(contents: List<Content>) {
        contentList.setContents(contents)
    }

    fun showWebView() {
        contentList.setWebContents()
    }

    fun isContentLoaded(): Boolean = contentList.hasArticleContent()

    fun release() {
        melsadexAdViews.forEach { it.destroy() }
        melsadexAdViews.clear()
    }

    private fun contentAt(position: Int): Content? =
        if (position in 0 until contentList.getContentCount()) contentList.getContent(position) else null

    override fun getItemCount(): Int = contentList.getContentCount()

    override fun getItemViewType(position: Int): Int {
        val content = contentList.getContent(position)
        return when {
            // The lead keeps the type of the content it was copied from, so it is matched by class
            // before any type name.
            content is ArticleLeadContent -> TYPE_UNKNOWN
            content is LoadingContent -> TYPE_LOADING
            content is ArticleWebContent -> TYPE_WEB
            content is ArticleContentMelsadexAdvert -> TYPE_MELSADEX_ADVERT
            content is ImageCreditContent -> TYPE_IMAGE_CREDIT
            content is LastParagraphSpacingContent -> TYPE_LAST_PARAGRAPH_SPACING
            content is BottomSpacingContent -> TYPE_BOTTOM_SPACING
            ContentType2.PARAGRAPH.matchesTypeName(content.type) -> TYPE_PARAGRAPH
            ContentType2.IMAGE.matchesTypeName(content.type) -> TYPE_IMAGE
            ContentType2.PHOTO_GALLERY.matchesTypeName(content.type) -> TYPE_GALLERY
            else -> TYPE_UNKNOWN
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ArticleContentHolder =
        when (viewType) {
            // The loading item shows nothing while the article's content is read.
            TYPE_LOADING -> EmptyHolder(View(context))
            TYPE_WEB -> WebViewHolder(WebviewDetailBinding.inflate(LayoutInflater.from(context), parent, false))
            TYPE_PARAGRAPH -> ParagraphHolder(createParagraphView(), articleDetailScope)
            TYPE_IMAGE -> ShareHolder(ArticleContentCoverView(context))
            TYPE_GALLERY -> ArticleActionHolder(ArticleContentCoverView(context))
            TYPE_MELSADEX_ADVERT -> MelsadexAdHolder(createMelsadexAdView(parent))
            TYPE_IMAGE_CREDIT -> CreditHolder.create(context)
            TYPE_LAST_PARAGRAPH_SPACING -> SpacerHolder2.create(context)
            TYPE_BOTTOM_SPACING -> SpacerHolder.create(context)
            else -> UnknownContentHolder(View(context))
        }

    override fun onBindViewHolder(holder: ArticleContentHolder, position: Int) {
        holder.bindWithScope(fragmentScope, articleUi, contentList.getContent(position))
    }

    private fun createParagraphView(): View =
        ParagraphContentTypeView(context).apply {
            layoutParams = RecyclerView.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
            )
        }

    private fun createMelsadexAdView(parent: ViewGroup): MelsadexAdView {
        val pid = context.resources.getInteger(R.integer.melsadex_placement_id).toString()
        val adView = fragmentScope.melsadexController.createAdView(context, pid)
        adView.attachToContainer(parent)
        melsadexAdViews.add(adView)
        return adView
    }

    companion object {
        private const val TYPE_UNKNOWN = 0
        private const val TYPE_LOADING = 1
        private const val TYPE_MELSADEX_ADVERT = 2
        private const val TYPE_IMAGE_CREDIT = 3
        private const val TYPE_LAST_PARAGRAPH_SPACING = 4
        private const val TYPE_BOTTOM_SPACING = 5
        private const val TYPE_WEB = 6
        private const val TYPE_PARAGRAPH = 7
        private const val TYPE_IMAGE = 8
        private const val TYPE_GALLERY = 9
    }
}
