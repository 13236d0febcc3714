/*
 * Actions MoreTagsController needs from the tag row's view.
 */
package articletags

import com.jaltevio.model.Tag

interface MoreTagsView {

    fun hideDivider()
    fun showDivider()

    fun setTags(tags: List<Tag>, theme: String?)

    fun hide()

    fun show()
}
