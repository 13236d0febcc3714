/*
 * Shares the given article through ArticleShare, passing the fixed argument 1.
 */
package article.cover

import android.content.Context
import app.article2.ArticleShare
import com.jaltevio.model.ArticleUi

class ArticleOpenAction {

    fun openArticle(context: Context, articleUi: ArticleUi) {
        ArticleShare.shareArticle(context, articleUi, 1)
    }
}
