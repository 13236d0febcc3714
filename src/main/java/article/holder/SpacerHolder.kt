/*
 * Supplies a fixed blank gap row for the article list. The factory builds a plain full-width view
 * whose height comes from the bottom-gap dimension and whose fill is the surface-variant colour,
 * and binding leaves it untouched.
 */
package article.holder

import android.content.Context
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import com.jaltevio.leedslive.R
import com.jaltevio.model.ArticleUi
import com.jaltevio.model.Content

internal class SpacerHolder private constructor(view: View) : ArticleContentHolder(view) {
    override fun bindContent(
        articleUi: ArticleUi,
        content: Content
    ) {
        // do nothing
    }

    companion object {
        /**
         * This is the only way to build the holder, since the constructor is private; each call
         * makes a new view.
         */
        fun create(context: Context): SpacerHolder {
            return SpacerHolder(createSpacerView(context))
        }

        private fun createSpacerView(context: Context): View {
            val view = View(context)
            val height = context.resources.getDimensionPixelSize(R.dimen.article_bottom_gap)
            view.layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height)
            view.setBackgroundColor(ContextCompat.getColor(context, R.color.colorSurfaceVariant))
            return view
        }
    }
}
