/*
 * Shows a fixed set of recommendation cards in a grid and fills them from a list of
 * recommendations. init inflates the container, sizes the grid from integer resources and adds the
 * cards once; bind then reuses those same cards by child index. A card tap goes from the card
 * through cardClickListener to the listener that setClickLinkListener last stored. hide and show
 * share shownLayoutParams so that collapsing the view to zero size can be undone.
 */
package taboola.ui

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.gridlayout.widget.GridLayout
import com.jaltevio.leedslive.R
import com.jaltevio.taboola.data.TaboolaRecommendation

class TaboolaCardsView
@JvmOverloads
constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {

    interface OnTaboolaClickListener {
        fun onLinkClicked(url: String)
    }

    private val cardsGridLayout: GridLayout by lazy { findViewById<GridLayout>(R.id.taboola_cards_container) }
    private var clickLinkListener: OnTaboolaClickListener? = null
    private var shownLayoutParams: ViewGroup.LayoutParams? = null

    // All cards share this forwarder, and it reads clickLinkListener at tap time, so a listener
    // set after the cards exist still gets clicks.
    private val cardClickListener: TaboolaCardView.ClickLinkListener =
        object : TaboolaCardView.ClickLinkListener {
            override fun onLinkClicked(linkUrl: String) {
                clickLinkListener?.onLinkClicked(linkUrl)
            }
        }

    init {
        layoutParams =
            LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT)
        setBackgroundColor(ContextCompat.getColor(context, R.color.colorSurfaceVariant))

        // Must come before configureGrid and addCards, which look up cardsGridLayout lazily in
        // this inflated layout.
        inflate(context, R.layout.taboola_cards_container, this)

        configureGrid(
            resources.getInteger(R.integer.taboola_cards_columns),
            resources.getInteger(R.integer.taboola_cards_rows)
        )

        addCards()
    }

    private fun configureGrid(columns: Int, rows: Int) {
        cardsGridLayout.useDefaultMargins = true
        cardsGridLayout.columnCount = columns
        cardsGridLayout.rowCount = rows
    }

    private fun addCards() {
        repeat(NUMBER_OF_CARDS) {
            addCard()
        }
    }

    private fun addCard() {
        val cardView = TaboolaCardView(context, null, cardClickListener)
        // Row and column specs both have weight 1, and with a width of 0 and horizontal fill each
        // card takes an equal share of its row's width.
        cardView.layoutParams = GridLayout.LayoutParams(
            GridLayout.spec(
                GridLayout.UNDEFINED,
                1f
            ),
            GridLayout.spec(
                GridLayout.UNDEFINED,
                1f
            )
        ).apply {
            setMargins(
                resources.getDimensionPixelSize(R.dimen.trinity_mirror_gap_mini),
                resources.getDimensionPixelSize(R.dimen.trinity_mirror_gap_small),
                resources.getDimensionPixelSize(R.dimen.trinity_mirror_gap_mini),
                resources.getDimensionPixelSize(R.dimen.trinity_mirror_gap_mini)
            )
            width = 0
            setGravity(Gravity.FILL_HORIZONTAL)
        }
        cardsGridLayout.addView(cardView)
    }

    fun bind(recommendations: List<TaboolaRecommendation>) {
        if (recommendations.isEmpty()) {
            hide()
            return
        }

        val totalRecommendations = recommendations.size

        // For example, with two recommendations cards 0 and 1 are bound and shown while cards 2
        // and 3 are hidden; recommendations past the fourth are ignored.
        repeat(NUMBER_OF_CARDS) { index ->
            cardsGridLayout.getChildAt(index).apply {
                this as TaboolaCardView
                if (index < totalRecommendations) {
                    bind(recommendations[index])
                    show()
                } else {
                    hide()
                }
            }
        }
        show()
    }

    fun hide() {
        // The params are saved only while the view is not gone, so a second hide does not
        // overwrite them with the 0x0 params set below.
        if (visibility != View.GONE) shownLayoutParams = layoutParams
        visibility = View.GONE
        layoutParams = LayoutParams(0, 0)
    }

    fun show() {
        visibility = View.VISIBLE
        // Restores the saved params once and clears them; if nothing was saved, the current params
        // stay.
        shownLayoutParams?.let {
            layoutParams = it
            shownLayoutParams = null
        }
    }

    fun setClickLinkListener(taboolaClickListener: OnTaboolaClickListener) {
        this.clickLinkListener = taboolaClickListener
    }

    companion object {
        private const val NUMBER_OF_CARDS = 4
    }
}
