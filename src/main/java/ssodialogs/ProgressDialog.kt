/*
 * A dialog fragment whose dialog shows only an indeterminate progress bar; the companion's show
 * adds a new instance to the given fragment manager under a fixed tag.
 */
package ssodialogs

import android.app.Dialog
import android.os.Bundle
import android.widget.ProgressBar
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager

/**
 * Indeterminate progress shown while the signed-in account is being validated.
 */
class ProgressDialog : DialogFragment() {

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        return AlertDialog.Builder(requireContext())
            .setView(ProgressBar(requireContext()).apply { isIndeterminate = true })
            .create()
    }

    companion object {
        private const val TAG = "ProgressDialog"

        @JvmStatic
        fun show(fragmentManager: FragmentManager) {
            // Each call adds a new instance, so two calls show two dialogs.
            ProgressDialog().show(fragmentManager, TAG)
        }
    }
}
