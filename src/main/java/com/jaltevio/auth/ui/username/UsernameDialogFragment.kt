/*
 * Shows a dialog where the user submits a new username through UsernameViewModel, and redraws the
 * dialog from the view model's state stream. The submit button sends the typed text to
 * updateUsername. The cancel and close buttons both dismiss the dialog. Once the view exists,
 * onViewCreated collects states and render switches between the form, a success view, a message
 * and errors. Every helper reads the shared binding through safe calls, so it does nothing while
 * no view exists.
 */
package com.jaltevio.auth.ui.username

import android.content.Context
import android.os.Bundle
import android.os.IBinder
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import androidx.constraintlayout.widget.Group
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import com.google.android.material.textfield.TextInputLayout
import com.jaltevio.domain.model.auth.AuthException
import fp.AuthErrorCode
import an.Dialogs
import kotlinx.coroutines.launch
import ot.R
import ut.fadeIn
import ut.fadeOut
import logging.Logger
import com.jaltevio.auth.ui.username.DialogUsernameBinding

class UsernameDialogFragment : BaseDialogFragment() {
    /**
     * Set in onCreateView and cleared in onDestroyView, so it is non-null only while the dialog
     * has a view.
     */
    private var binding: DialogUsernameBinding? = null
    private val viewModel: UsernameViewModel by viewModels()

    private fun getContentGroup(): Group? = binding?.contentGroup
    private fun getFormGroup(): Group? = binding?.formGroup
    private fun getInputLayout(): TextInputLayout? = binding?.usernameTextInputLayout

    private fun getViewModel() = viewModel

    private fun hideKeyboard() {
        // With no attached window the token is null, and the keyboard is left as it is.
        val windowToken: IBinder? = dialog?.window?.decorView?.windowToken
        if (windowToken != null) {
            val inputMethodManager =
                requireActivity().getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
            inputMethodManager.hideSoftInputFromWindow(windowToken, 0)
        }
    }

    private fun dismissProgress() {
        Dialogs.hideProgress()
    }

    private fun bindClickListeners() {
        binding?.let {
            it.usernameSubmitButton.setOnClickListener(::submitUsername)
            it.usernameCancelButton.setOnClickListener(::onCancelClicked)
            it.usernameCloseButton.setOnClickListener(::onCloseClicked)
        }
    }

    private fun submitUsername(view: View) {
        getViewModel().updateUsername(getInputLayout()?.editText?.text.toString())
    }

    private fun onCancelClicked(view: View) {
        dismiss()
    }

    private fun onCloseClicked(view: View) {
        dismiss()
    }

    /**
     * Each state is logged before it is drawn. Success and Idle swap which group is visible, while
     * ShowMessage keeps the current layout.
     */
    private fun render(state: UsernameViewModel.State) {
        Logger.log(state.toString())
        when (state) {
            is UsernameViewModel.State.Success -> showSuccess()
            is UsernameViewModel.State.ShowMessage -> showMessage(state.messageRes)
            is UsernameViewModel.State.ErrorState.Idle -> showForm()
            is UsernameViewModel.State.ErrorState.Error -> showError(state.exception)
        }
    }

    private fun showError(authException: AuthException) {
        dismissProgress()
        // An invalid nickname error appears under the input field itself. Any other error code
        // hides the keyboard and fades in the form-level error text instead.
        if (authException.code == AuthErrorCode.ERROR_INVALID_NICKNAME) {
            getInputLayout()?.error = authException.errorMessage
        } else {
            hideKeyboard()
            binding?.usernameFormErrorTextView?.setText(authException.errorMessage)
            binding?.usernameFormErrorTextView?.fadeIn()
        }
    }

    private fun showSuccess() {
        dismissProgress()
        getFormGroup()?.visibility = View.GONE
        getContentGroup()?.visibility = View.VISIBLE
    }

    /**
     * Both the field error and the form error are cleared before the message shows, so no earlier
     * error stays beside it. The progress indicator is not hidden here.
     */
    private fun showMessage(message: Int) {
        getInputLayout()?.error = null
        binding?.usernameFormErrorTextView?.setText(null)
        binding?.usernameFormErrorTextView?.fadeOut()
        Dialogs.showMessage(requireActivity(), message)
    }

    private fun showForm() {
        dismissProgress()
        getFormGroup()?.visibility = View.VISIBLE
        getContentGroup()?.visibility = View.GONE
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(
            STYLE_NO_TITLE,
            R.style.BaseThemeDialogWrapContent
        )
        // Lets the back button dismiss the dialog.
        isCancelable = true
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View = DialogUsernameBinding.inflate(inflater).also {
        binding = it
    }.root

    override fun onDestroyView() {
        // Dropping the binding here means any later helper call finds null and leaves the
        // destroyed views alone.
        binding = null
        super.onDestroyView()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        // This key must match the one read back in onViewStateRestored.
        outState.putString("edittext_content", getInputLayout()?.editText?.text.toString())
        super.onSaveInstanceState(outState)
    }

    override fun onViewCreated(
        view: View,
        savedInstanceState: Bundle?
    ) {
        super.onViewCreated(view, savedInstanceState)
        bindClickListeners()

        // Collection runs in the view lifecycle scope, so it stops when the view is destroyed and
        // starts again for the next view.
        viewLifecycleOwner.lifecycleScope.launch {
            getViewModel().getState().collect { render(it) }
        }
    }

    override fun onViewStateRestored(savedInstanceState: Bundle?) {
        super.onViewStateRestored(savedInstanceState)
        // Runs after the base restore, so the saved text replaces whatever the field held. With no
        // saved bundle, setText receives null and the field ends up empty.
        getInputLayout()?.editText?.setText(savedInstanceState?.getString("edittext_content", ""))
    }

    companion object
}
