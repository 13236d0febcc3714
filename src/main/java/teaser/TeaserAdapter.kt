/*
 * Chooses, for each list position, which teaser or advert layout an item gets and how many grid
 * spans it takes, and builds view holders for the teaser layouts. resolveViewType memoizes each
 * position's type ordinal in viewTypeCache. updateItems clears that cache and refills it from
 * position 0 upward, which matters because hasOddAdRun reads the types already cached before a
 * position. Layout flags, span values, item count and ad checks come from the delegated
 * TeaserAdapterHelper.
 */
package teaser

import android.view.ViewGroup
import androidx.annotation.CallSuper
import app.article.view.ArticlePresenter
import app.article.view.ArticleUiMapper
import app.article.view.TeaserViewFactory
import com.jaltevio.model.ArticleUi
import comments.CommentsCountInteractor
import app.teaser.model.Article
import app.teaser.model.Article.EmptySpace
import app.teaser.model.Article.Mpu
import app.teaser.model.Article.NativeAd
import app.teaser.model.Article.Teaser
import app.teaser.model.ViewType
import app.teaser.model.ViewType.*
import timber.log.Timber
import app.teaser.ItemViewHolder
import app.teaser.TeaserViewHolder

open class TeaserAdapter constructor(
		private val commentsCountInteractor: CommentsCountInteractor,
		teaserAdapterHelperDelegate: TeaserAdapterHelper,
		// Not read by this class
		@Suppress("UNUSED_PARAMETER") flag: Boolean = false) : TeaserAdapterContract,
		TeaserAdapterHelper by teaserAdapterHelperDelegate {

    companion object {
        fun or(a: Boolean, b: Boolean): Boolean = a || b
    }

	private fun getAdViewType(teaserItem: NativeAd): Int =
			// App install adverts are the native ads that name a store.
			if (teaserItem.nativeAd.getStore() != null) ViewType.NATIVE_INSTALL_ADVERT.ordinal
			else ViewType.NATIVE_CONTENT_ADVERT.ordinal

	private fun getLargeViewType(articleUi: ArticleUi) =
			if (articleUi.isOpinion) ViewType.TEASER_OPINION_LARGE.ordinal
			else ViewType.TEASER_TYPE_LARGE.ordinal
	
	/**
	 * Maps each position to its resolved type ordinal; an entry stays until updateItems clears the
	 * map, even if the item at that position changes.
	 */
	val viewTypeCache: MutableMap<Int, Int> = mutableMapOf()

	/**
	 * Large teasers and the three advert types are full width; small teasers, horizontal teasers
	 * and empty space are not.
	 */
	private fun isFullWidthViewType(viewType: Int): Boolean =
			setOf(ViewType.TEASER_OPINION_LARGE, ViewType.TEASER_TYPE_LARGE, ViewType.NATIVE_CONTENT_ADVERT, ViewType.NATIVE_INSTALL_ADVERT, ViewType.MPU_ADVERT)
			.contains(ViewType.fromOrdinal(viewType))

	/**
	 * Counts the unbroken run of cached, non-full-width types just before position and reports
	 * whether that count is odd. For position 5, with 4 and 3 small and 2 large, the count is 2,
	 * so false; with 4 small and 3 large it is 1, so true.
	 */
	private fun hasOddAdRun(position: Int, cache: Map<Int, Int>): Boolean {
		var count = 0
		var i = position - 1

		while (i >= 0) {
			// A missing cache entry yields null, which ends the run just as a full-width type
			// does.
			if (cache[i]?.let { isFullWidthViewType(it) } != false) break
			count++
			i--
		}
		return count % 2 != 0
	}
	
	override fun getSpanSize(
			teaserItem: Article, position: Int): Int {
		// In a vertical layout with cards, every item spans smallViewType; past this point,
		// adverts span largeViewType only in a vertical layout without cards.
		val showCards = adsEnabledProvider()
		if (!isHorizontalLayout && showCards) {
			return smallViewType
		}

		return when (val viewType = ViewType.fromOrdinal(resolveViewType(teaserItem, position))) {
			TEASER_TYPE_LARGE, TEASER_OPINION_LARGE -> largeViewType
			TEASER_TYPE_SMALL, TEASER_OPINION_SMALL, HORIZ_TEASER_SMALL, HORIZ_TEASER_OPINION_SMALL -> smallViewType
			NATIVE_CONTENT_ADVERT, NATIVE_INSTALL_ADVERT, MPU_ADVERT -> {
				if (!isHorizontalLayout && !showCards) largeViewType else smallViewType
			}
			EMPTY_SPACE -> emptySpaceViewType
			else -> throw IllegalArgumentException("Unknown item view type: $viewType")
		}
	}

	override fun resolveViewType(teaserItem: Article, position: Int): Int {
		// A cached type wins even if a different item now sits at this position.
		if (viewTypeCache.containsKey(position)) {
			return viewTypeCache[position]!!
		}

		return when (teaserItem) {
			is NativeAd -> getAdViewType(teaserItem)
			is Teaser -> getViewTypeForArticle(teaserItem.article, position)
			is Mpu -> MPU_ADVERT.ordinal
			is EmptySpace -> EMPTY_SPACE.ordinal
		}.also {
			viewTypeCache[position] = it
		}
	}

	@CallSuper
	override fun updateItems(teaserItems: List<Article>) {
		Timber.d("Cache cleared")

		// Refilling in index order lets each position's hasOddAdRun see the types already resolved
		// before it.
		viewTypeCache.clear()
		teaserItems.forEachIndexed { index, teaser ->
			resolveViewType(teaser, index)
		}
	}

	override fun onCreateViewHolder(
			parent: ViewGroup, viewType: Int): ItemViewHolder {
		val type = ViewType.fromOrdinal(viewType)
		// Only the six teaser types get a view here; advert and empty-space ordinals throw.
		val teaserView = when (type) {
			TEASER_TYPE_LARGE -> TeaserViewFactory.createPortraitTeaser(parent.context)
			TEASER_TYPE_SMALL -> TeaserViewFactory.createSubtitleTeaser(parent.context)
			TEASER_OPINION_SMALL -> TeaserViewFactory.createOnPrimaryTeaser(parent.context)
			TEASER_OPINION_LARGE -> TeaserViewFactory.createPrimaryTeaser(parent.context)
			HORIZ_TEASER_SMALL -> TeaserViewFactory.createSubtitleAltTeaser(parent.context)
			HORIZ_TEASER_OPINION_SMALL -> TeaserViewFactory.createOnSecondaryTeaser(parent.context)
			else -> throw IllegalArgumentException("Unknown viewType: $viewType")
		}
		val inFullWidth = isFullWidthViewType(viewType)
		val articleUiMapper = ArticleUiMapper.DefaultArticleUiMapper(
				isNativeAdsEnabled,
				isAdsEnabled,
				inFullWidth,
				isHorizontalLayout,
				dateFormatter)
		val presenter = ArticlePresenter(
				teaserView,
				articleUiMapper,
				commentsCountInteractor,
				isNativeAdsEnabled)

		return TeaserViewHolder(teaserView, presenter)
	}

	/**
	 * In a horizontal layout positions 0 and 1 are large and the rest small; in a vertical layout
	 * with cards all are small; otherwise position 0 is large.
	 */
	open fun getViewTypeForArticle(articleUi: ArticleUi, position: Int): Int {
		if (isHorizontalLayout) {
			return if (position != 0 && position != 1) this.getSmallTeaserViewType(articleUi)
			else this.getLargeViewType(articleUi)
		}

		val showCards = this.adsEnabledProvider()
		if (showCards) {
			return this.getSmallTeaserViewType(articleUi)
		}

		if (position == 0) {
			return this.getLargeViewType(articleUi)
		}

		val isLastItem = position == itemCount - 1
		val adPositionCheck = this.adPositionCheck
		val isAd = adPositionCheck(position - 1)
		val isAdInSlotBefore = this.isAdAtPosition(position - 1)
		val inSinglesArea = position != 1 && !isAdInSlotBefore && !isAd
		val isPairedMode = !isAd && inSinglesArea && this.hasOddAdRun(position, viewTypeCache)
		val isNextAd = this.adPositionCheck.invoke(position + 1)

		// Because isPairedMode implies inSinglesArea, this is true when isPairedMode holds.
		// Otherwise it is true when the article has no lead media, the next slot is not an ad and
		// this is not the last item. Example: at position 3 with no ads nearby, position 2 small
		// and position 1 large give a run of 1, so position 3 is small and pairs with 2.
		val pairedMode = (!articleUi.hasLeadMedia() || isPairedMode) &&
				(isPairedMode || !isNextAd) &&
				(isPairedMode || !isLastItem) &&
				(inSinglesArea || !isNextAd) &&
				(inSinglesArea || !isLastItem)

		return if (pairedMode) this.getSmallTeaserViewType(articleUi)
		else this.getLargeViewType(articleUi)
	}

	fun getHorizontalSmallViewType(articleUi: ArticleUi) =
			if (articleUi.isOpinion) HORIZ_TEASER_OPINION_SMALL.ordinal
			else ViewType.HORIZ_TEASER_SMALL.ordinal

	fun getSmallTeaserViewType(articleUi: ArticleUi) =
			if (articleUi.isOpinion) TEASER_OPINION_SMALL.ordinal
			else ViewType.TEASER_TYPE_SMALL.ordinal
}
