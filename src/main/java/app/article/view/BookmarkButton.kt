package app.article.view

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatImageView
import com.jaltevio.leedslive.R

/**
 * The bookmark toggle of a teaser card: shows the bookmarked or the not bookmarked icon, tinted
 * with the colour set for that state.
 */
class BookmarkButton @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : AppCompatImageView(context, attrs, defStyleAttr) {

    /**
     * Both colours stay 0 until set; set them before tinting with animateTo or applyColors.
     */
    private var colorChecked = 0
    private var colorUnchecked = 0
    private var isChecked = false

    init {
        // Starts with the not-bookmarked icon, matching isChecked false.
        setImageResource(R.drawable.ic_bottom_toolbar_unbookmarked)
    }

    fun setColorChecked(color: Int) {
        colorChecked = color
    }

    fun setColorUnchecked(color: Int) {
        colorUnchecked = color
    }

    /** Switches to the given state, tinting the icon; [animate] fades the new icon in. */
    fun animateTo(isChecked: Boolean, animate: Boolean) {
        applyColors(isChecked, colorize = true, animate = animate)
    }

    /**
     * Shows the icon of the given state. With [colorize] the icon takes the colour set for that
     * state; with [animate] it fades in only when the state changes.
     */
    fun applyColors(isChecked: Boolean, colorize: Boolean, animate: Boolean) {
        // Compared before storing, so the fade plays only on a real switch between states.
        val changed = this.isChecked != isChecked
        this.isChecked = isChecked
        // The icon is set on every call, even when the state is unchanged.
        setImageResource(if (isChecked) R.drawable.ic_bottom_toolbar_bookmarked else R.drawable.ic_bottom_toolbar_unbookmarked)
        if (colorize) {
            setColorFilter(if (isChecked) colorChecked else colorUnchecked)
        }
        if (animate && changed) {
            // Drops to fully transparent, then fades back in over the platform's short animation
            // time.
            alpha = 0f
            animate().alpha(1f).setDuration(resources.getInteger(android.R.integer.config_shortAnimTime).toLong()).start()
        }
    }
}
