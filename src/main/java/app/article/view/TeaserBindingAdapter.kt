package app.article.view

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import databinding.TeaserBinding
import databinding.TeaserCompactBinding

/**
 * Gives [TeaserView] one set of views whichever of the two teaser layouts was inflated: exactly one
 * of [full] and [compact] is set. Only the full layout has a subtitle.
 */
class TeaserBindingAdapter(private val full: TeaserBinding?, private val compact: TeaserCompactBinding?) {

    /**
     * Resolved on every access. The full layout wins if both are set; with neither set, the !!
     * throws NullPointerException.
     */
    val container: View get() = full?.container ?: compact!!.container
    val image: ImageView get() = full?.image ?: compact!!.image
    val playIcon: ImageView get() = full?.playIcon ?: compact!!.playIcon
    val liveFlag: TextView get() = full?.liveFlag ?: compact!!.liveFlag
    val tag: TextView get() = full?.tag ?: compact!!.tag
    val title: TextView get() = full?.title ?: compact!!.title
    /**
     * Null for the compact layout, so callers must handle a missing subtitle.
     */
    val subtitle: TextView? get() = full?.subtitle
    val footer: View get() = full?.footer ?: compact!!.footer
    val summary: TextView get() = full?.summary ?: compact!!.summary
    val commentButton: ImageView get() = full?.commentButton ?: compact!!.commentButton
    val commentsCount: TextView get() = full?.commentsCount ?: compact!!.commentsCount
    val bookmarkButton: BookmarkButton get() = full?.bookmarkButton ?: compact!!.bookmarkButton
}
