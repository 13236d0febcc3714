/*
 * Holds the ordered items an article screen shows: a lead item always at index 0, then a loading
 * placeholder, a web content item, or the article body followed by a closing block. setContents
 * rebuilds the list and records in paragraphStartIndex where the closing block starts.
 * addMpuAdvert and addBannerAdvert rely on that mark, so they return -1 until setContents has run.
 * Adverts go after the nth paragraph counted past the lead, and each insertion shifts every later
 * index by one. bannerIndex and mpuIndex remember where the adverts went so the getters can find
 * them again.
 */
package app.article3

import com.solrodor.news.ui.article.fragment.adapter.content.ArticleContentBannerAdvert
import com.solrodor.news.ui.article.fragment.adapter.content.ArticleContentMpuAdvert
import com.solrodor.news.ui.article.fragment.adapter.content.ArticleContentMelsadexAdvert
import com.solrodor.news.ui.article.fragment.adapter.content.ArticleLeadContent
import com.solrodor.news.ui.article.fragment.adapter.content.ArticleWebContent
import com.solrodor.news.ui.article.fragment.adapter.content.BottomSpacingContent
import com.solrodor.news.ui.article.fragment.adapter.content.CommentCountContent
import com.solrodor.news.ui.article.fragment.adapter.content.FooterContent
import com.solrodor.news.ui.article.fragment.adapter.content.ImageCreditContent
import com.solrodor.news.ui.article.fragment.adapter.content.LastParagraphSpacingContent
import com.solrodor.news.ui.article.fragment.adapter.content.LoadingContent
import com.solrodor.news.ui.article.fragment.adapter.content.MoreTagsContent
import com.solrodor.news.ui.article.fragment.adapter.content.TaboolaContent
import com.jaltevio.model.Content
import com.jaltevio.model.ContentType2
import app.common.CollectionUtils
import io.reactivex.Observable
import io.reactivex.Single

class ArticleContentList(private val showTaboola: Boolean,
                         private val showComments: Boolean,
                         private val showFooter: Boolean,
                         private val showMelsadex: Boolean) {
  /**
   * Replaced, not cleared, by initContents, setContents and setWebContents, so index 0 holds the
   * lead after each of them.
   */
  private var contents: MutableList<Content> = ArrayList()
  private var bannerIndex: Int? = null
  /**
   * Index where the closing block began when setContents last ran; insertAfterParagraph uses it as
   * the fallback position and increments it after every insertion.
   */
  private var paragraphStartIndex: Int? = null
  private var mpuIndex: Int? = null

  init {
    initContents()
  }

  /**
   * Throws IndexOutOfBoundsException for a position outside 0 until getContentCount().
   */
  fun getContent(position: Int): Content {
    return contents[position]
  }

  fun getBannerAdvert(): Content? {
    // Returns null while the loading placeholder sits at index 1, when no banner was placed (null
    // or -1), or when the item now at bannerIndex is not a banner advert.
    if (hasArticleContent() && bannerIndex != null && bannerIndex!! in contents.indices) {
      val content = getContent(bannerIndex!!)
      if (content is ArticleContentBannerAdvert) {
        return content
      }
    }
    return null
  }

  fun getLeadContent(): Content? {
    return getContent(0)
  }

  fun getMpuAdvert(): Content? {
    // Unlike getBannerAdvert, this returns whatever item sits at mpuIndex without checking its
    // type.
    if (hasArticleContent() && mpuIndex != null && mpuIndex!! in contents.indices) {
      return getContent(mpuIndex!!)
    }
    return null
  }

  //region Add
  fun addBannerAdvert(): Int {
    val content = ArticleContentBannerAdvert()
    // A -1 result is stored as is; the range check in getBannerAdvert turns it into null.
    bannerIndex = insertAfterParagraph(BANNER_AD_INSERTION_PARAGRAPH_INDEX, content)
    return bannerIndex!!
  }

  fun addMpuAdvert(): Int {
    val content = ArticleContentMpuAdvert()
    // Example without Melsadex: with ten body paragraphs at indexes 1 to 10, the MPU goes to index
    // 4, right after the 3rd paragraph.
    mpuIndex = insertAfterParagraph(MPU_AD_INSERTION_PARAGRAPH_INDEX, content)
    return mpuIndex!!
  }

  /**
   * Called before the closing items are added, so index 3 counts only the lead and body. The size
   * check keeps add() in range: with lead plus two body items (size 3), Melsadex goes at the end.
   */
  private fun addMelsadexAdvert() {
    if (showMelsadex && contents.size >= MELSADEX_INSERTION_MIN_SIZE) {
      val content = ArticleContentMelsadexAdvert()
      contents.add(MELSADEX_INSERTION_INDEX, content)

    }
  }
  //endregion

  private fun initContents() {
    // contents is still empty here, so the lead is built with no body item.
    val lead = buildLeadContent(contents)
    contents = ArrayList(FIRST_CONTENT_LIST_INITIAL_CAPACITY)
    contents.add(FIRST_CONTENT_LIST_LEAD_INDEX, lead)
    contents.add(FIRST_CONTENT_LIST_LOADING_INDEX, LoadingContent())
  }

  fun hasArticleContent(): Boolean {
    // A web content item also counts as loaded, because only LoadingContent at index 1 makes this
    // false.
    return contents.size >= 2 && contents[1] !is LoadingContent
  }

  fun getContentCount(): Int{
    return contents.size
  }


  fun setContents(contents: List<Content>) {
    this.contents = ArrayList()
    // The first incoming item becomes the lead, and items from index 1 on follow it as the body;
    // an empty list makes subList(1, 0) throw.
    val leadContent = buildLeadContent(contents)
    this.contents.add(FIRST_CONTENT_LIST_LEAD_INDEX, leadContent)
    this.contents.addAll(FIRST_CONTENT_LIST_LEAD_INDEX + 1, contents.subList(FIRST_CONTENT_LIST_LOADING_INDEX, contents.size))
    // Melsadex is inserted before the closing block, so the closing-block mark set next lands
    // after it.
    addMelsadexAdvert()
    addClosingContent(leadContent)
  }

  private fun addClosingContent(leadContent: Content) {
    // Recorded before any closing item is added, so it is the index of the first closing item.
    paragraphStartIndex = contents.size
    addImageCredit(leadContent)
    if (showComments) {
      contents.add(CommentCountContent())
    }
    contents.add(MoreTagsContent())
    contents.add(LastParagraphSpacingContent())
    if (showTaboola) {
      contents.add(TaboolaContent())
    }
    if (showFooter) {
      contents.add(FooterContent())
    }
    contents.add(BottomSpacingContent())
  }

  private fun addImageCredit(leadContent: Content) {
    val type = leadContent.type
    val credit = leadContent.imageCredit
    // The credit is added only when the lead is an image type and its credit is non-empty.
    if (ContentType2.IMAGE.matchesTypeName(type) && !CollectionUtils.isNullOrEmpty(credit)) {
      val content = ImageCreditContent.create(credit)
      contents.add(content)
    }
  }
  /**
   * Replaces the body with a web content element placed after the lead content.
   */
  fun setWebContents() {
    // contents[0] is the current lead, so the new lead wraps that item rather than a body item.
    val content = buildLeadContent(contents)
    contents = ArrayList(FIRST_CONTENT_LIST_INITIAL_CAPACITY)
    contents.add(FIRST_CONTENT_LIST_LEAD_INDEX, content)
    // The advert indexes are cleared; the paragraph index is left as it was.
    bannerIndex = null
    mpuIndex = null
    contents.add(FIRST_CONTENT_LIST_LOADING_INDEX, ArticleWebContent())
  }

  private fun insertAfterParagraph(nthParagraph: Int, content: Content): Int {
    // Null until setContents has run; in that case nothing is inserted.
    val startIndex = paragraphStartIndex ?: return -1
    // Example: with paragraphs at indexes 1 to 10 and n = 3, the search gives 3 and the advert
    // goes at 4. With fewer than n paragraphs it gives startIndex, so the advert lands right after
    // the first closing item. blockingGet returns at once because fromIterable emits on the
    // calling thread.
    val nthParagraphIndex = findNthParagraphIndex(contents, startIndex, nthParagraph).blockingGet() + 1
    // A position at or past the size would append; this returns -1 instead and leaves the list
    // unchanged.
    if (nthParagraphIndex >= contents.size) {
      return -1
    }
    contents.add(nthParagraphIndex, content)
    paragraphStartIndex = paragraphStartIndex?.plus(1)
    return nthParagraphIndex
  }

  private fun findNthParagraphIndex(contentList: List<Content>, defaultValue: Int, nthParagraphIndex: Int): Single<Int> {
    // Skips the lead, keeps paragraph items, takes the one at 1-based position nthParagraphIndex
    // and maps it back to its list index with indexOf, which finds the first equal item. Too few
    // paragraphs raise an error that onErrorReturn turns into defaultValue.
    return Observable.fromIterable(contentList)
      .skip(FIRST_CONTENT_LIST_LEAD_INDEX + 1.toLong())
      .filter { content: Content ->
        isParagraph(content)
      }
      .elementAtOrError((nthParagraphIndex - 1).toLong())
      .map { elementAt: Content ->
        contentList.indexOf(elementAt)
      }
      .onErrorReturn { throwable: Throwable ->
        defaultValue
      }
  }

  private fun isParagraph(content: Content): Boolean {
    return ContentType2.PARAGRAPH.matchesTypeName(content.type)
  }

  companion object {
    /**
     * 1-based paragraph counts passed to insertAfterParagraph.
     */
    private const val BANNER_AD_INSERTION_PARAGRAPH_INDEX = 7
    private const val MPU_AD_INSERTION_PARAGRAPH_INDEX = 3

    /**
     * Melsadex can be inserted on this content list if it is at least this size
     */
    private const val MELSADEX_INSERTION_MIN_SIZE = 3

    /**
     * Melsadex will be inserted at this index on this content list
     */
    private const val MELSADEX_INSERTION_INDEX = 3

    /**
     * When using article we immediately push a lead content element and a loading body content element.
     */
    private const val FIRST_CONTENT_LIST_INITIAL_CAPACITY = 2
    private const val FIRST_CONTENT_LIST_LEAD_INDEX = 0
    /**
     * Also the first body index taken from the input list in setContents.
     */
    private const val FIRST_CONTENT_LIST_LOADING_INDEX = 1

    private fun buildLeadContent(bodyContents: List<Content>?): ArticleLeadContent {
      var leadBodyContent: Content? = null
      // Null or empty input gives a lead with no body item; otherwise the first item is wrapped.
      if (CollectionUtils.isNotEmpty(bodyContents)) {
        leadBodyContent = bodyContents!![FIRST_CONTENT_LIST_LEAD_INDEX]
      }
      return leadBodyContent?.let {
        ArticleLeadContent(it)
      } ?: ArticleLeadContent()
    }
  }
}
