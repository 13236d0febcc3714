/*
 * Resolves a view's activity and, if it is an ArticleDetailView2, opens its comments.
 */
package article.cover

import android.view.View
import app.context.findActivity
import app.reader.ArticleDetailView2

class ActivityCloser {

    fun closeActivity(v: View?) {
        val context = v?.context
        val activity = context?.let { it.findActivity() }
        (activity as? ArticleDetailView2)?.openComments()
    }
}
