/*
 * Keeps the given view and leaves it unchanged on every bind, so content routed here shows
 * whatever that view already displays.
 */
package article.holder

import android.view.View
import com.jaltevio.model.ArticleUi
import com.jaltevio.model.Content

internal class UnknownContentHolder(view: View) : ArticleContentHolder(view) {
    override fun bindContent(
        articleUi: ArticleUi,
        content: Content
    ) {
        // do nothing
    }

    companion object {
        private val TAG = UnknownContentHolder::class.java.simpleName
    }
}
