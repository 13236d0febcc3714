/*
 * Shows the privacy prompt as a bottom-anchored dialog with no title, a footer linking to the
 * terms and the privacy policy, and two buttons that report to a Callback. showIn creates it
 * non-cancelable and shows it. The caller must then pass a Callback through setCallback before
 * either button is pressed. onCreateView builds the content, onStart sizes and animates the
 * window, and each button notifies the callback and then dismisses the dialog.
 */
package app.privacy

import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import app.text.addLink
import com.jaltevio.leedslive.R

class PrivacyDialogFragment : DialogFragment() {
    private lateinit var callback: Callback

    interface Callback {
        fun onAcceptClicked()
        fun onManageClicked()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val window = dialog?.window
        // requestFeature has to run before the window gets its content, which is why it happens
        // here rather than in onStart.
        window?.requestFeature(Window.FEATURE_NO_TITLE)
        return createContentView(inflater, container)
    }

    private fun createContentView(inflater: LayoutInflater, container: ViewGroup?): View {
        val view = inflater.inflate(R.layout.privacy_alert_layout, container, false)

        val footer = view.findViewById<TextView>(R.id.privacy_dialog_footer)

        // Both links share one intro sentence, which PrivacyStrings builds with these same link
        // texts formatted into it.
        footer.addLink(
            alertFooterIntro(),
            alertTermsConditionsText(),
            {
                // requireContext throws if the fragment is no longer attached when the link is
                // clicked.
                PrivacyNavigator().openTermsAndConditions(requireContext())
            }
        )
        footer.addLink(
            alertFooterIntro(),
            privacyPolicyText(),
            {
                PrivacyNavigator().openPrivacyPolicy(requireContext())
            }
        )

        bindButtons(view)

        return view
    }

    fun setCallback(callback: Callback) {
        this.callback = callback
    }

    private fun bindButtons(view: View) {
        view.findViewById<View>(R.id.privacy_accept_button).setOnClickListener {
            notifyAccepted()
        }
        view.findViewById<View>(R.id.privacy_manage_button).setOnClickListener {
            notifyManageClicked()
        }
    }

    private fun notifyAccepted() {
        // callback is lateinit, so a click before setCallback throws
        // UninitializedPropertyAccessException.
        callback.onAcceptClicked()
        dismiss()
    }

    private fun notifyManageClicked() {
        callback.onManageClicked()
        dismiss()
    }

    override fun onStart() {
        super.onStart()
        // The window is sized here, once the dialog window exists; when there is no dialog or
        // window, both steps do nothing.
        applyDialogLayout()
        dialog?.window?.setWindowAnimations(R.style.PrivacyWindowAnimation)
    }

    private fun applyDialogLayout() {
        val window = dialog?.window ?: return

        window.setGravity(Gravity.BOTTOM)

        // A nonzero dimension fixes the width, so 320dp at density 2 gives a window 640 px wide; a
        // value of 0 px falls back to MATCH_PARENT.
        var width = resources.getDimensionPixelSize(R.dimen.privacy_dialog_min_width)
        if (width == 0) {
            width = ViewGroup.LayoutParams.MATCH_PARENT
        }

        window.setLayout(
            width,
            ViewGroup.LayoutParams.WRAP_CONTENT
        )
    }

    override fun show(
        manager: FragmentManager,
        tag: String?
    ) {
        // An IllegalStateException from the superclass show is logged and dropped, so the dialog
        // does not appear and nothing is thrown.
        try {
            super.show(manager, tag)
        } catch (e: IllegalStateException) {
            timber.log.Timber.d("Ignore... better loose the dialog then crash the app")
        }
    }

    companion object {
        /**
         * Create a non-cancelable dialog and show it with [fragmentManager].
         * @param fragmentManager Fragment manager to add the dialog fragment to.
         * @return The dialog fragment that was shown.
         */
        @JvmStatic
        fun showIn(fragmentManager: FragmentManager): PrivacyDialogFragment {
            val dialogFragment = PrivacyDialogFragment()
            // Back presses and outside taps do not close it; within this class, only the two
            // buttons call dismiss.
            dialogFragment.isCancelable = false
            dialogFragment.show(fragmentManager, "PrivacySetupDialogFragment")
            return dialogFragment
        }
    }
}
