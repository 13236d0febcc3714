package presentation

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.LinearLayout
import app.viewbinding.CommentCountBinding
import com.jaltevio.leedslive.R
import com.jaltevio.model.ArticleUi

/**
 * The comment count row under the article body: the article's comment count and a button that
 * opens its comments.
 */
class CommentCountView(context: Context, attrs: AttributeSet? = null) :
    LinearLayout(context, attrs),
    PresenterView {

    private val binding: CommentCountBinding
    /**
     * This is lateinit, so reading it before setPresenter throws.
     */
    private lateinit var presenter: ArticlePresenter

    init {
        orientation = VERTICAL
        // Inflating with this as parent attaches the layout's children directly to this view.
        binding = CommentCountBinding.inflate(LayoutInflater.from(context), this)
        // The button label is fixed; only the count text changes from one article to the next.
        binding.commentsCountButton.setText(R.string.article_comments_count_button)
    }

    override fun setPresenter(presenter: ArticlePresenter) {
        this.presenter = presenter
    }

    override fun bindArticle(articleUi: ArticleUi) {
        val count = articleUi.commentsCount
        // count both picks the plural form and is formatted into it. In English, 1 takes the "one"
        // form and 5 takes the "other" form.
        binding.commentsCountText.text = resources.getQuantityString(R.plurals.article_comments_count, count, count)
        // setPresenter runs when the holder is built, before any bind sets this listener.
        binding.commentsCountButton.setOnClickListener { presenter.onCommentsClicked(articleUi.articleId) }
    }
}
