/*
 * A contract for an object that shows itself through a FragmentManager and reports attachment.
 */
package app.ui

import androidx.fragment.app.FragmentManager

interface FragmentHost {
    fun show(manager: FragmentManager)

    fun isAttached(): Boolean

    val tag: String?
}
