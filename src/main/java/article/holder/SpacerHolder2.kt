/*
 * Builds a full-width blank row whose height comes from the last-paragraph spacing dimension. The
 * constructor is private, so create is the only way to get one, and it always wraps a fresh Space.
 * Binding does nothing because the row has no content.
 */
package article.holder

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.Space
import com.jaltevio.leedslive.R
import com.jaltevio.model.ArticleUi
import com.jaltevio.model.Content

class SpacerHolder2 private constructor(view: View) : ArticleContentHolder(view) {
  override fun bindContent(articleUi: ArticleUi, content: Content) {}

  companion object {

    fun create(context: Context) = SpacerHolder2(createSpace(context))

    private fun createSpace(context: Context): View {
      return Space(context).also {
        val height = context.getResources().getDimensionPixelSize(R.dimen.article_last_paragraph_spacing_gap)
        it.setLayoutParams(ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height))
      }
    }
  }
}
