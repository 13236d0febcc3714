/*
 * Shows a bottom-anchored, rounded notice dialog whose only behaviour is closing itself. It has no
 * view model or events. Its window is styled in onStart the same way as the delete-account dialog,
 * and both of its buttons simply call dismiss.
 */
package com.jaltevio.auth.ui.deleteaccount

import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.view.Window
import androidx.core.content.ContextCompat
import androidx.fragment.app.DialogFragment
import rm.R
import viewbinding.viewBinding
import wm.DialogDeletedAccountNotificationBinding

internal class DeletedAccountNotificationDialog :
    DialogFragment(R.layout.dialog_deleted_account_notification) {
    private val binding by viewBinding(DialogDeletedAccountNotificationBinding::bind)

    override fun onStart() {
        super.onStart()

        dialog?.run {
            // Styling is skipped when the dialog or its window is null.
            window?.apply {
                applyDialogWindow()
                setWindowAnimations(R.style.DialogWindowAnimations)
            }
        }
    }

    private fun Window.applyDialogWindow() {
        with(this) {
            with(requireActivity()) {
                setBackgroundDrawable(
                    ContextCompat.getDrawable(
                        this,
                        R.drawable.view_rounded_dialog
                    )
                )
            }

            setGravity(Gravity.BOTTOM)

            // A width dimension of 0 means the dialog fills the screen width; any other value is
            // used as the width in pixels.
            val preferredDialogWidth = resources.getDimensionPixelSize(R.dimen.login_dialog_min_width)
            setLayout(
                if (preferredDialogWidth == 0) ViewGroup.LayoutParams.MATCH_PARENT else preferredDialogWidth,
                ViewGroup.LayoutParams.WRAP_CONTENT
            )
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Both buttons close the dialog in the same way, and neither sends any result back.
        binding.run {
            btnClose.setOnClickListener { dismiss() }
            btnDismiss.setOnClickListener { dismiss() }
        }
    }
}
