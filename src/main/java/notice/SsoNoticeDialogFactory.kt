/*
 * Wraps a message in a DialogFragment. create stores the message in the fragment's arguments, and
 * onCreateDialog reads it back into an alert with a single OK button that only dismisses it.
 */
package notice

import android.app.Dialog
import android.os.Bundle
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment

/**
 * Builds the dialog that tells the user why their session was ended.
 */
object SsoNoticeDialogFactory {
    private const val ARG_MESSAGE = "message"

    @JvmStatic
    fun create(message: String): DialogFragment {
        return SsoNoticeDialogFragment().apply {
            // The message is kept in the arguments bundle rather than a field, so it is still
            // there when the system recreates the fragment.
            arguments = Bundle().apply { putString(ARG_MESSAGE, message) }
        }
    }

    class SsoNoticeDialogFragment : DialogFragment() {
        override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
            // A missing message gives an empty dialog body instead of failing.
            return AlertDialog.Builder(requireContext())
                .setMessage(requireArguments().getString(ARG_MESSAGE).orEmpty())
                .setPositiveButton(android.R.string.ok, null)
                .create()
        }
    }
}
