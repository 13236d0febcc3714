/*
 * A RecyclerView adapter over a list of Article rows, mixing teasers with ad and spacing rows.
 * View types come from the delegate's resolveViewType, which this class forwards through interface
 * delegation. onCreateViewHolder builds the ad and spacing holders itself and hands every other
 * view type to the delegate. Binding passes each holder its item, position, payloads and the
 * shared click subject. Two mapping methods convert between teaser-only indices and full list
 * indices.
 */
package teaser

import ads.config.AdConfigHolder
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.annotation.LayoutRes
import androidx.cardview.widget.CardView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import app.resources.R
import app.teaser.AdBannerViewHolder
import app.teaser.AdaptiveTeaserViewHolder
import app.teaser.CardViewHolder
import app.teaser.ItemViewHolder
import app.teaser.NoOpViewHolder
import app.teaser.model.Article
import app.teaser.model.ViewClick
import app.teaser.model.ViewType
import com.google.android.material.card.MaterialCardView
import io.reactivex.subjects.PublishSubject
import logging.Logger

/**
 * A teaser adapter that is able to take a [TeaserAdapterContract] as delegate for resolving view
 * types and creating the view holders. Additionally this adapter itself is able to handle sponsored
 * content (aka dfp native ads).
 */
class TeaserAdapter2(
    private val delegate: TeaserAdapterContract,
    private val clicksSubject: PublishSubject<ViewClick>,
) : RecyclerView.Adapter<ItemViewHolder>(),
    TeaserAdapterContract by delegate {

    /**
     * Holds every row in display order, teasers and non-teasers alike; getItems returns this same
     * list, not a copy.
     */
    private val items = ArrayList<Article>()

    private fun createCardView(context: Context): CardView {
        val cardView = MaterialCardView(context)
        val layoutParams = FrameLayout.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.WRAP_CONTENT,
        )

        val verticalMargin =
            context
                .resources
                .getDimensionPixelSize(R.dimen.teaser_list_dfp_native_vertical_margin)

        val horizontalMargin =
            context
                .resources
                .getDimensionPixelSize(R.dimen.teaser_list_dfp_native_horizontal_margin)

        // The margins go left and right horizontally and top and bottom vertically, so ad cards
        // sit inset from the list edges.
        layoutParams.setMargins(horizontalMargin, verticalMargin, horizontalMargin, verticalMargin)
        cardView.layoutParams = layoutParams

        return cardView
    }

    private fun createNativeAdView(
        group: ViewGroup,
        @LayoutRes layoutRes: Int,
    ): View {
        val context = group.context
        val inflater = LayoutInflater.from(context)

        // Inflated with attachToRoot false, so the view stays unattached until it is wrapped and
        // added to the card. The cast throws if the layout's root is not a ConstraintLayout.
        val adRootView = inflater.inflate(layoutRes, group, false) as ConstraintLayout

        val adView = AdConfigHolder.wrapInAdView(
            context,
            R.id.teaser_list_dfp_native_ad,
            adRootView,
        )

        val cardView = createCardView(context)

        cardView.addView(adView)

        return cardView
    }

    private fun createSpacingViewHolder(
        inflater: LayoutInflater,
        parent: ViewGroup,
    ): NoOpViewHolder {
        val view = inflater.inflate(
            R.layout.topic_bottom_spacing_item,
            parent,
            false,
        )
        return NoOpViewHolder(view)
    }

    fun createAdvertContainer(parent: ViewGroup): View =
        LayoutInflater.from(parent.context).inflate(R.layout.article_detail_advert_container, parent, false)

    override fun getItemCount(): Int = items.size

    /**
     * Forwards to the delegate's resolved view type, passing the adapter position.
     */
    override fun getItemViewType(position: Int): Int {
        // Throws for a position outside the items list.
        val teaserItem = items[position]
        return resolveViewType(teaserItem, position)
    }

    fun createInstallAdView(parent: ViewGroup): View =
        createNativeAdView(parent, R.layout.dfp_native_app_install_ad)

    fun createContentAdView(parent: ViewGroup): View =
        createNativeAdView(parent, R.layout.dfp_native_content_ad)

    fun getItems(): List<Article> = items

    fun getItem(position: Int): Article = items[position]

    fun isValidPosition(position: Int): Boolean {
        // Since itemCount is items.size, this is always false for an empty list.
        return position in 0 until itemCount
    }

    /**
     * Maps an article position to its adapter index. For [A, Ad, B, Ad], position 1 gives 2, the
     * index of the second article. With fewer articles, the result is position plus all
     * non-article items.
     */
    fun mapToAdapterPosition(position: Int): Int {
        // Count ads to calculate position
        var count = 0
        // Starts from the teaser index and adds one for each non-teaser row seen before the
        // (position + 1)-th teaser, then stops. Example [Ad, A, B] with position 1: Ad raises the
        // result to 2, A makes count 1, B makes count 2 and breaks, giving 2.
        var adapterPosition = position
        for (item in items) {
            if (item !is Article.Teaser) {
                adapterPosition++
            } else {
                count++
            }
            if (count == position + 1) {
                break
            }
        }
        Logger.debug("mapToAdapterPosition: %s => %s", position, adapterPosition)
        return adapterPosition
    }

    /**
     * Inverse of mapToAdapterPosition for positions holding an article. For [A, Ad, B, Ad],
     * position 2 gives 1. A position past the list end throws.
     */
    fun mapToOriginalPosition(position: Int): Int {
        var originalPosition = position
        // The range includes position itself, so a non-teaser at position is also subtracted. For
        // [A, Ad] with position 1 the result is 0. A negative position gives an empty range and is
        // returned unchanged.
        for (index in 0..position) {
            if (items[index] !is Article.Teaser) originalPosition--
        }
        Logger.debug("mapToOriginalPosition: %s => %s", position, originalPosition)
        return originalPosition
    }

    override fun onBindViewHolder(
        holder: ItemViewHolder,
        position: Int,
    ) {
        // Routes the payload-less bind through the payload overload, so holders have a single bind
        // path.
        onBindViewHolder(holder, position, emptyList())
    }

    override fun onBindViewHolder(
        holder: ItemViewHolder,
        position: Int,
        payloads: List<Any>,
    ) {
        val teaserItem = items[position]
        // Each holder gets the subject passed to this adapter's constructor, so clicks from every
        // row go to one stream.
        holder.bind(
            teaserItem,
            position,
            payloads,
            clicksSubject,
        )
    }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int,
    ): ItemViewHolder {
        // The view type int is read as a ViewType ordinal. The four ad and spacing types are built
        // here, and any other value falls through to the delegate.
        when (ViewType.fromOrdinal(viewType)) {
            ViewType.NATIVE_CONTENT_ADVERT -> return CardViewHolder(createContentAdView(parent))
            ViewType.NATIVE_INSTALL_ADVERT -> return AdaptiveTeaserViewHolder(createInstallAdView(parent))
            ViewType.MPU_ADVERT -> return AdBannerViewHolder(createAdvertContainer(parent))
            ViewType.EMPTY_SPACE -> {
                val inflater = LayoutInflater.from(parent.context)
                return createSpacingViewHolder(inflater, parent)
            }
            else -> {
            }
        }
        // The raw view type int is passed on unchanged.
        return delegate.createItemViewHolder(parent, viewType)
    }

    fun setContentData(data: List<Article>) {
        Logger.debug("setContentData: $data")
        // Clearing before addAll leaves items holding exactly the elements of data, copied in.
        // Later changes to the caller's list do not reach items, but updateItems gets that caller
        // list itself.
        items.clear()
        items.addAll(data)
        updateItems(data)
    }
}
