package app.article.content

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.LinearLayout
import androidx.recyclerview.widget.RecyclerView
import ads.melsadex.MelsadexAdView
import app.article.cover.ArticleContentCoverView
import app.article3.ArticleContentList
import app.footer.FooterTeaserView
import app.textformat.OverFlowingContentView
import app.reader.ArticleDetailScope
import app.viewbinding.WebviewDetailBinding
import article.holder.AdBannerHolder
import article.holder.ArticleActionHolder
import article.holder.ArticleClickHolder
import article.holder.ArticleClickHolder2
import article.holder.ArticleContentHolder
import article.holder.ArticleFactboxHolder
import article.holder.ArticleFooterHolder
import article.holder.CreditHolder
import article.holder.EmbeddedContentHolder
import article.holder.EmbeddedViewHolder
import article.holder.EmptyHolder
import article.holder.LeadMediaHolder
import article.holder.MelsadexAdHolder
import article.holder.MoreTagsHolder
import article.holder.OverflowingHolder
import article.holder.ParagraphHolder
import article.holder.PresenterHolder
import article.holder.ShareHolder
import article.holder.ShareHolder2
import article.holder.SpacerHolder
import article.holder.SpacerHolder2
import article.holder.TaboolaHolder
import article.holder.TweetHolder
import article.holder.UnknownContentHolder
import article.holder.WebViewHolder
import articletags.MoreTagsLayout
import com.solrodor.news.ui.article.fragment.adapter.content.ArticleContentBannerAdvert
import com.solrodor.news.ui.article.fragment.adapter.content.ArticleContentMelsadexAdvert
import com.solrodor.news.ui.article.fragment.adapter.content.ArticleContentMpuAdvert
import com.solrodor.news.ui.article.fragment.adapter.content.ArticleLeadContent
import com.solrodor.news.ui.article.fragment.adapter.content.ArticleWebContent
import com.solrodor.news.ui.article.fragment.adapter.content.BottomSpacingContent
import com.solrodor.news.ui.article.fragment.adapter.content.CommentCountContent
import com.solrodor.news.ui.article.fragment.adapter.content.FooterContent
import com.solrodor.news.ui.article.fragment.adapter.content.ImageCreditContent
import com.solrodor.news.ui.article.fragment.adapter.content.LastParagraphSpacingContent
import com.solrodor.news.ui.article.fragment.adapter.content.LoadingContent
import com.solrodor.news.ui.article.fragment.adapter.content.MoreTagsContent
import com.solrodor.news.ui.article.fragment.adapter.content.OverFlowingContent
import com.solrodor.news.ui.article.fragment.adapter.content.TaboolaContent
import com.solrodor.news.ui.article.fragment.lead_media.AbstractLeadMediaView
import com.solrodor.news.ui.article.fragment.lead_media.OpinionLeadMediaView
import com.solrodor.news.ui.article.fragment.lead_media.StandardLeadMediaView
import com.solrodor.news.ui.article.fragment.paragraph.ParagraphContentTypeView
import com.jaltevio.leedslive.R
import com.jaltevio.model.ArticleUi
import com.jaltevio.model.Content
import com.jaltevio.model.ContentType2
import com.jaltevio.shared.FlavorConfig
import presentation.CommentCountView
import taboola.ui.TaboolaCardsView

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

    /**
     * Fixed at construction. Comments follow the article's own setting, the footer follows
     * moreArticles, and the Melsadex slot follows showAds.
     */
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

    /**
     * Sends no change notification; the rows change only once the adapter is notified.
     */
    fun showContents(contents: List<Content>) {
        contentList.setContents(contents)
    }

    fun showWebView() {
        contentList.setWebContents()
    }

    fun isContentLoaded(): Boolean = contentList.hasArticleContent()

    /**
     * Destroys every Melsadex view this adapter made, then forgets them, so a second call does
     * nothing.
     */
    fun release() {
        melsadexAdViews.forEach { it.destroy() }
        melsadexAdViews.clear()
    }

    /**
     * A bounds check, so positions outside the list give null and the type checks above return
     * false instead of throwing.
     */
    private fun contentAt(position: Int): Content? =
        if (position in 0 until contentList.getContentCount()) contentList.getContent(position) else null

    /**
     * The count comes from the content list alone, so the list is the one source of positions.
     */
    override fun getItemCount(): Int = contentList.getContentCount()

    override fun getItemViewType(position: Int): Int {
        // No bounds check here. The list calls this only for positions under getItemCount.
        val content = contentList.getContent(position)
        return when {
            // The lead keeps the type of the content it was copied from, so it is matched by class
            // before any type name.
            content is ArticleLeadContent -> TYPE_LEAD_MEDIA
            content is LoadingContent -> TYPE_LOADING
            content is ArticleWebContent -> TYPE_WEB
            content is ArticleContentMelsadexAdvert -> TYPE_MELSADEX_ADVERT
            content is ImageCreditContent -> TYPE_IMAGE_CREDIT
            content is LastParagraphSpacingContent -> TYPE_LAST_PARAGRAPH_SPACING
            content is BottomSpacingContent -> TYPE_BOTTOM_SPACING
            content is ArticleContentBannerAdvert -> TYPE_BANNER_ADVERT
            content is ArticleContentMpuAdvert -> TYPE_MPU_ADVERT
            content is CommentCountContent -> TYPE_COMMENT_COUNT
            content is MoreTagsContent -> TYPE_MORE_TAGS
            content is TaboolaContent -> TYPE_TABOOLA
            content is FooterContent -> TYPE_FOOTER
            content is OverFlowingContent -> TYPE_OVERFLOWING
            // Only contents not matched by class reach the type-name checks, and the first name
            // that matches decides.
            ContentType2.PARAGRAPH.matchesTypeName(content.type) -> TYPE_PARAGRAPH
            ContentType2.IMAGE.matchesTypeName(content.type) -> TYPE_IMAGE
            ContentType2.PHOTO_GALLERY.matchesTypeName(content.type) -> TYPE_GALLERY
            // A video's subtype, not its type, picks the player.
            ContentType2.VIDEO.matchesTypeName(content.type) -> getVideoViewType(content)
            ContentType2.TWITTER.matchesTypeName(content.type) -> TYPE_TWEET
            // Instagram and live events share one embedded view type and so recycle each other's
            // holders.
            ContentType2.INSTAGRAM.matchesTypeName(content.type) -> TYPE_EMBEDDED_VIEW
            ContentType2.LIVE_EVENT.matchesTypeName(content.type) -> TYPE_EMBEDDED_VIEW
            ContentType2.EMBEDDED.matchesTypeName(content.type) -> TYPE_EMBED
            ContentType2.FACTBOX.matchesTypeName(content.type) -> TYPE_FACTBOX
            else -> TYPE_UNKNOWN
        }
    }

    /**
     * A body video is played by the player its subtype names; JW Player also takes videos of any
     * other subtype, with the fallback cover.
     */
    private fun getVideoViewType(content: Content): Int =
        when {
            // A video whose subtype names neither player gets TYPE_VIDEO.
            ContentType2.BRIGHTCOVE_VIDEO.matchesTypeName(content.subType) -> TYPE_BRIGHTCOVE_VIDEO
            ContentType2.YOUTUBE_VIDEO.matchesTypeName(content.subType) -> TYPE_YOUTUBE_VIDEO
            else -> TYPE_VIDEO
        }

    /**
     * Holders are recycled by view type, so each type must always build the same kind of holder.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ArticleContentHolder =
        when (viewType) {
            TYPE_LEAD_MEDIA -> LeadMediaHolder(createLeadMediaView(), articleDetailScope)
            // The loading item shows nothing while the article's content is read.
            TYPE_LOADING -> EmptyHolder(View(context))
            TYPE_WEB -> WebViewHolder(WebviewDetailBinding.inflate(LayoutInflater.from(context), parent, false))
            TYPE_PARAGRAPH -> ParagraphHolder(createParagraphView(), articleDetailScope)
            // Images and galleries use the same cover view but get different holders.
            TYPE_IMAGE -> ShareHolder(ArticleContentCoverView(context))
            TYPE_GALLERY -> ArticleActionHolder(ArticleContentCoverView(context))
            // The Melsadex view is attached to the list and recorded so release can destroy it.
            TYPE_MELSADEX_ADVERT -> MelsadexAdHolder(createMelsadexAdView(parent))
            TYPE_IMAGE_CREDIT -> CreditHolder.create(context)
            TYPE_LAST_PARAGRAPH_SPACING -> SpacerHolder2.create(context)
            TYPE_BOTTOM_SPACING -> SpacerHolder.create(context)
            // Banner and MPU share one layout; the flag marks the MPU.
            TYPE_BANNER_ADVERT -> AdBannerHolder(inflate(R.layout.article_detail_ad_banner, parent), false)
            TYPE_MPU_ADVERT -> AdBannerHolder(inflate(R.layout.article_detail_ad_banner, parent), true)
            TYPE_BRIGHTCOVE_VIDEO -> ArticleClickHolder(ArticleContentCoverView(context))
            TYPE_YOUTUBE_VIDEO -> ShareHolder2(ArticleContentCoverView(context))
            TYPE_VIDEO -> ArticleClickHolder2(ArticleContentCoverView(context))
            TYPE_TWEET -> TweetHolder(fullWidth(LinearLayout(context)))
            TYPE_EMBEDDED_VIEW -> EmbeddedViewHolder(fullWidth(FrameLayout(context)), articleDetailScope.networkChecker)
            TYPE_EMBED -> EmbeddedContentHolder(inflate(R.layout.article_embedded_content, parent))
            TYPE_FACTBOX -> ArticleFactboxHolder(inflate(R.layout.article_content_factbox, parent), articleDetailScope)
            TYPE_OVERFLOWING -> OverflowingHolder(fullWidth(OverFlowingContentView(context)), articleDetailScope)
            TYPE_COMMENT_COUNT -> PresenterHolder(fullWidth(CommentCountView(context)))
            TYPE_MORE_TAGS -> MoreTagsHolder(fullWidth(MoreTagsLayout(context)))
            TYPE_TABOOLA -> TaboolaHolder(articleDetailScope.taboolaRepository, TaboolaCardsView(context))
            TYPE_FOOTER -> createFooterHolder()
            else -> UnknownContentHolder(View(context))
        }

    override fun onBindViewHolder(holder: ArticleContentHolder, position: Int) {
        // Rows are bound with the fragment's dependencies, while holders are built with the
        // article detail scope.
        holder.bindWithScope(fragmentScope, articleUi, contentList.getContent(position))
    }

    /**
     * Opinion articles get the opinion-styled lead; every other article the standard one.
     */
    private fun createLeadMediaView(): AbstractLeadMediaView =
        if (articleUi.isOpinion) OpinionLeadMediaView(context) else StandardLeadMediaView(context)

    /**
     * Paragraph rows fill the list width and take their own content height.
     */
    private fun createParagraphView(): View =
        ParagraphContentTypeView(context).apply {
            layoutParams = RecyclerView.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
            )
        }

    /**
     * Gives a row built in code the full width of the list, as the paragraph rows have.
     */
    private fun <T : View> fullWidth(view: T): T =
        view.apply {
            layoutParams = RecyclerView.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
            )
        }

    /**
     * attachToRoot is false because the list adds the row itself. The parent is still passed so
     * the layout's root params apply.
     */
    private fun inflate(layoutId: Int, parent: ViewGroup): View =
        LayoutInflater.from(context).inflate(layoutId, parent, false)

    /**
     * The footer view is both the row and the view the next-articles presenter fills.
     */
    private fun createFooterHolder(): ArticleFooterHolder {
        val footerView = FooterTeaserView(context)
        // The same view serves both as the row and as the view the presenter fills.
        return ArticleFooterHolder(footerView, footerView)
    }

    private fun createMelsadexAdView(parent: ViewGroup): MelsadexAdView {
        // The integer resource is passed as text, e.g. 1234 becomes "1234".
        val pid = context.resources.getInteger(R.integer.melsadex_placement_id).toString()
        val adView = fragmentScope.melsadexController.createAdView(context, pid)
        adView.attachToContainer(parent)
        // Every view made is kept here, including ones whose holder is later recycled, until
        // release runs.
        melsadexAdViews.add(adView)
        return adView
    }

    /**
     * View type values must stay distinct; two types sharing a value would receive each other's
     * holders.
     */
    companion object {
        /**
         * Also the fallback for any content no rule matches.
         */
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
        private const val TYPE_LEAD_MEDIA = 10
        private const val TYPE_BANNER_ADVERT = 11
        private const val TYPE_MPU_ADVERT = 12
        private const val TYPE_BRIGHTCOVE_VIDEO = 13
        private const val TYPE_YOUTUBE_VIDEO = 14
        private const val TYPE_VIDEO = 15
        private const val TYPE_TWEET = 16
        private const val TYPE_EMBEDDED_VIEW = 17
        private const val TYPE_EMBED = 18
        private const val TYPE_FACTBOX = 19
        private const val TYPE_OVERFLOWING = 20
        private const val TYPE_COMMENT_COUNT = 21
        private const val TYPE_MORE_TAGS = 22
        private const val TYPE_TABOOLA = 23
        private const val TYPE_FOOTER = 24
    }
}
