/*
 * Base row holder for article detail content. Callers bind through bindWithScope, which stores the
 * scope dependencies before it hands off to the subclass's bindContent. Subclasses use that stored
 * scope later in their click handlers, so every row must be bound before anything reads the scope.
 */
package article.holder

import android.content.Context
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.jaltevio.model.ArticleUi
import com.jaltevio.model.Content
import app.reader.ArticleDetailScope

/**
 * A null view throws here, because RecyclerView.ViewHolder needs a real view.
 */
abstract class ArticleContentHolder(view: View?) : RecyclerView.ViewHolder(view!!) {

  interface ContentActionListener {
    fun openContent(context: Context, content: Content?)
  }

  fun bindWithScope(fragmentScope: ArticleDetailScope.ScopeDependencies, articleUi: ArticleUi, content: Content) {
    // Must come before bindContent, because subclasses may reach the scope while binding or later
    // on click.
    this.fragmentScope = fragmentScope
    bindContent(articleUi, content)
  }

  protected lateinit var fragmentScope: ArticleDetailScope.ScopeDependencies
  abstract fun bindContent(article: ArticleUi, content: Content)

  companion object {
    private val TAG = ArticleContentHolder::class.java.simpleName
  }
}
