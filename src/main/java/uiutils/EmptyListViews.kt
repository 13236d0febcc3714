package uiutils

import android.view.View
import android.view.ViewStub
import androidx.annotation.IdRes

/**
 * Shows the empty-list view that the stub inflates as inflatedId: inflated on first use, made
 * visible again afterwards.
 */
fun View.showEmptyList(stub: ViewStub, @IdRes inflatedId: Int) {
    // After the first inflate, the stub is replaced by the view with inflatedId. Looking that view
    // up first avoids a second inflate, which throws.
    val inflated = findViewById<View>(inflatedId)
    if (inflated != null) {
        inflated.visibility = View.VISIBLE
    } else {
        stub.inflate()
    }
}

/**
 * Hides the empty-list view inflated from the stub; nothing happens while it is not inflated.
 */
fun View.hideEmptyList(stub: ViewStub, @IdRes inflatedId: Int) {
    findViewById<View>(inflatedId)?.visibility = View.GONE
}

/**
 * VISIBLE for true, GONE for false.
 */
fun Boolean.toVisibility(): Int = if (this) View.VISIBLE else View.GONE
