/*
 * A holder whose bind does nothing, for content that has nothing to show.
 */
package article.holder

import android.view.View
import com.jaltevio.model.ArticleUi
import com.jaltevio.model.Content

class EmptyHolder(view: View?) : ArticleContentHolder(view) {

    override fun bindContent(articleUi: ArticleUi, content: Content) {

    }
}
