/*
 * Opens the photo gallery screen for a content item. It uses the presenter's topic key and
 * launches the intent through the presenter.
 */
package article.cover

import android.content.Context
import android.view.View
import app.article.detail.ArticleDetailPresenter
import article.holder.ArticleContentHolder
import app.article.cover2.CoverPresenter
import com.solrodor.news.ui.gallery.list.PhotoGalleryActivity
import com.jaltevio.model.Content

class PhotoGalleryAction(contentHolder: ArticleDetailPresenter) : ArticleContentHolder.ContentActionListener {

    private val contentHolder: ArticleDetailPresenter

    init {
        this.contentHolder = contentHolder
    }

    /**
     * There is no connectivity or null check here, so null content is passed to
     * PhotoGalleryActivity.createIntent unchanged.
     */
    override fun openContent(context: Context, content: Content?) {
        val intent = PhotoGalleryActivity.createIntent(context, content, contentHolder.topicKey)
        contentHolder.launchIntent(intent)
    }

    /**
     * The parameter shadows the contentHolder field; only its content is read, and a null
     * presenter gives null content.
     */
    fun onPhotoClick(v: View, contentHolder: CoverPresenter?) {
        val content = contentHolder?.content
        openContent(v.context, content)
    }
}
