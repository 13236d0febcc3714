package tooltip

import android.app.Activity
import android.view.View
import android.view.ViewGroup
import android.widget.PopupWindow
import android.widget.TextView
import androidx.core.view.ViewCompat
import com.jaltevio.leedslive.R

/**
 * The author feature discovery: a hint anchored to the author image of the article that tells
 * the reader the author can be followed.
 */
object AuthorTooltip {

    /**
     * Shows the hint under [authorView] and returns true, or returns false without showing it
     * when the activity is finishing or the view is not attached to a window yet.
     */
    @JvmStatic
    fun show(activity: Activity, authorView: View): Boolean {
        // A finishing activity or an unattached anchor has no window for the popup to show in, so
        // false is returned instead.
        if (activity.isFinishing || !ViewCompat.isAttachedToWindow(authorView)) {
            return false
        }
        val hint = TextView(activity).apply {
            setText(R.string.follow_authors_button_label)
        }
        // The popup is focusable, so it takes the touches while shown. Touches outside it are sent
        // to it as well.
        val popup = PopupWindow(hint, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true).apply {
            isOutsideTouchable = true
        }
        // Any tap on the hint closes it.
        hint.setOnClickListener { popup.dismiss() }
        // The hint is placed below the anchor, aligned with the anchor's left edge.
        popup.showAsDropDown(authorView)
        return true
    }
}
