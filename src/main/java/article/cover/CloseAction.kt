/*
 * Opens the presenter's first tag when a non-null view is clicked; a null view is ignored.
 */
package article.cover

import android.view.View
import app.article.detail.ArticleDetailPresenter

class CloseAction(private val contentHolder: ArticleDetailPresenter) {

    fun onClose(v: View?) {
        if (v != null) {
            contentHolder.openFirstTag()
        }
    }
}
