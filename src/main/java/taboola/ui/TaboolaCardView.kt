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
import app.taboola.AttrRes
import app.airship.IdRes
import app.taboola.LayoutRes
import app.common.CollectionUtils
import com.google.android.material.card.MaterialCardView
import com.jaltevio.taboola.data.TaboolaRecommendation
import app.date.ImageLoader

class TaboolaCardView(
    context: Context,
    attrs: AttributeSet?,
    val clickLinkListener: ClickLinkListener?,
) : MaterialCardView(context, attrs) {

    interface ClickLinkListener {
        fun onLinkClicked(linkUrl: String)
    }

    /**
     * Must be set by bind before any click, because the click listener is attached in init and
     * reading this earlier throws.
     */
    private lateinit var recommendationUrl: String

    private var backgroundDrawable: Drawable =
        ColorDrawable(ContextCompat.getColor(context, AttrRes.colorSurfaceVariant))

    /**
     * Looked up lazily so that the lookup runs only after init has inflated the layout into this
     * card.
     */
    private val imageView: ImageView by lazy { findViewById<ImageView>(IdRes.taboola_image) }
    private val descriptionTextView: TextView by lazy { findViewById<TextView>(IdRes.taboola_description) }
    private val brandingTextView: TextView by lazy { findViewById<TextView>(IdRes.taboola_branding) }

    init {
        LayoutInflater.from(context).inflate(LayoutRes.taboola_card_view, this)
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

        // A recommendation without thumbnails passes a null url, and the surface-colour drawable
        // is the placeholder.
        ImageLoader.with(context)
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
