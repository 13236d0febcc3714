/*
 * Shows the more tags layout with a controller that belongs to this holder and is bound again for
 * each article.
 */
package article.holder

import com.jaltevio.model.ArticleUi
import com.jaltevio.model.Content
import articletags.MoreTagsController
import articletags.MoreTagsLayout

internal class MoreTagsHolder(
        private val moreTagsView: MoreTagsLayout
) : ArticleContentHolder(moreTagsView) {

    private val moreTagsController: MoreTagsController = MoreTagsController()

    override fun bindContent(articleUi: ArticleUi, content: Content) {
        // The controller gets the article and the click stream before it is handed to the layout.
        moreTagsController.bind(articleUi, moreTagsView, fragmentScope.clicks)
        moreTagsView.setController(moreTagsController)
    }

}
