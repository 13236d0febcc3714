/*
 * Shows one recommendation as a material card with an image, a description and branding text, and
 * passes taps on the card to an optional listener. init inflates the card's own layout, and the
 * three child views are looked up lazily, so they resolve only after that inflation. bind stores
 * the recommendation's url and fills the views, and a later tap hands that stored url to the
 * listener, so bind must run before the first click.
 */
package taboola.ui

import android.content.Context
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import app.common.CollectionUtils
import com.google.android.material.card.MaterialCardView
import com.jaltevio.taboola.data.TaboolaRecommendation
import com.bumptech.glide.Glide
import com.jaltevio.leedslive.R

class TaboolaCardView(
    context: Context,
    attrs: AttributeSet?,
    val clickLinkListener: ClickLinkListener?,
) : MaterialCardView(context, attrs) {

    interface ClickLinkListener {
        fun onLinkClicked(linkUrl: String)
    }

    private lateinit var recommendationUrl: String

    /**
     * Solid surface-variant colour that Glide shows as the placeholder while the thumbnail loads.
     */
    private var backgroundDrawable: Drawable =
        ColorDrawable(ContextCompat.getColor(context, R.color.colorSurfaceVariant))

    private val imageView: ImageView by lazy { findViewById<ImageView>(R.id.taboola_image) }
    private val descriptionTextView: TextView by lazy { findViewById<TextView>(R.id.taboola_description) }
    private val brandingTextView: TextView by lazy { findViewById<TextView>(R.id.taboola_branding) }

    init {
        LayoutInflater.from(context).inflate(R.layout.taboola_card_view, this)
        setOnClickListener(this::handleClick)
    }

    private fun handleClick(v: View) {
        dispatchLinkClick(recommendationUrl)
    }

    private fun dispatchLinkClick(url: String) {
        clickLinkListener?.onLinkClicked(url)
    }

    // Url of the first thumbnail, or null when the recommendation has none
    private fun thumbnailUrl(recommendation: TaboolaRecommendation): String? =
        if (CollectionUtils.isEmpty(recommendation.thumbnail)) null else recommendation.thumbnail[0].url

    fun bind(recommendation: TaboolaRecommendation) {
        this.recommendationUrl = recommendation.url
        descriptionTextView.text = recommendation.name
        brandingTextView.text = recommendation.branding

        // A recommendation with no thumbnails passes a null url to Glide.
        Glide.with(context)
            .load(thumbnailUrl(recommendation))
            .placeholder(backgroundDrawable)
            .into(imageView)
    }

    fun hide() {
        visibility = View.GONE
    }

    fun show() {
        visibility = View.VISIBLE
    }
}
