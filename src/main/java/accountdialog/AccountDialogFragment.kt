/*
 * Shows an alert dialog with the account title string and one OK button. The static show call adds
 * a new instance to the given fragment manager under a fixed tag.
 */
package accountdialog

import android.app.Dialog
import android.os.Bundle
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import com.jaltevio.leedslive.R

/**
 * Account notice shown once the user has signed in from the article screen.
 */
class AccountDialogFragment : DialogFragment() {

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // The OK button has no listener, so tapping it only dismisses the dialog.
        return AlertDialog.Builder(requireContext())
            .setTitle(R.string.login_dialog_title_my_account)
            .setPositiveButton(android.R.string.ok, null)
            .create()
    }

    companion object {
        private const val TAG = "AccountDialogFragment"

        @JvmStatic
        fun show(fragmentManager: FragmentManager) {
            AccountDialogFragment().show(fragmentManager, TAG)
        }
    }
}
