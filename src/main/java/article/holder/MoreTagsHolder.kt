package article.holder

import com.jaltevio.model.ArticleUi
import com.jaltevio.model.Content
import articletags.MoreTagsController
import articletags.MoreTagsView

internal class MoreTagsHolder(
        private val moreTagsView: MoreTagsView
) : ArticleContentHolder(moreTagsView) {

    private val moreTagsController: MoreTagsController = MoreTagsController()

    override fun bindContent(articleUi: ArticleUi, content: Content) {
        // The controller is bound before it is handed to the view, so the view never receives an
        // unbound controller.
        moreTagsController.bind(articleUi, moreTagsView, scope.events())
        moreTagsView.setController(moreTagsController)
    }

}
