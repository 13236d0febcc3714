/*
 * Gives a view's parent detail view only those authors that have an author ID.
 */
package article.cover

import android.view.View
import app.common.ViewUtils
import app.reader.ArticleDetailView2
import com.jaltevio.model.Author
import io.reactivex.Observable

class AuthorListController {

    fun bindAuthors(authorsView: View, authors: List<Author>) {
        // A null parent is skipped, but a non-null parent of another type makes the cast throw
        // ClassCastException.
        val parent = ViewUtils.findParent(authorsView)
        (parent as ArticleDetailView2?)?.setAuthors(authorsWithId(authors))
    }

    private fun authorsWithId(authors: List<Author>): List<Author> {
        // Filters synchronously, and an empty input yields an empty list.
        return Observable.fromIterable(authors)
            .filter { author -> author.hasAuthorId() }
            .toList()
            .blockingGet()
    }
}
