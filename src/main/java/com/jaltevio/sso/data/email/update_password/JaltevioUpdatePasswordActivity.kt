/*
 * Lets a user set a new password, using a token passed in the launching intent. onCreate gets the
 * view model, subscribes to its state stream for that token and wires the reset button. Each click
 * clears old field errors and sends both typed values to the view model. Emitted states drive the
 * screen: idle shows the form, loading shows a progress indicator, failure turns error codes into
 * field errors or a dialog, and success swaps the form for a confirmation view whose button closes
 * the screen. The subscription is held in a disposable bag that onDestroy releases.
 */
package com.jaltevio.sso.data.email.update_password

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.ViewModelProvider
import app.sso.auth.SsoResult
import com.google.android.material.textfield.TextInputLayout
import app.date.SsoError
import app.account.password.ChangePasswordViewModel
import app.account.password.ChangePasswordViewModel.ChangePasswordState
import app.date.EmailVerificationViewModelFactory
import disposables.DisposableBag
import sso.R
import ui.feedback.DialogUtils
import feedback.LoadingIndicator

internal class JaltevioUpdatePasswordActivity : AppCompatActivity() {

    companion object {
        private const val KEY_TOKEN = "token"

        @JvmStatic
        fun createIntent(context: Context, token: String): Intent {
            return Intent(context, JaltevioUpdatePasswordActivity::class.java).apply {
                putExtra(KEY_TOKEN, token)
            }
        }
    }

    private lateinit var viewModel: ChangePasswordViewModel

    /**
     * These views are looked up on first use, so they must not be touched before setContentView
     * runs in onCreate.
     */
    private val resetButton: Button by lazy { findViewById<Button>(R.id.trinity_mirror_update_password_reset_button) }
    private val passwordField: TextInputLayout by lazy { findViewById<TextInputLayout>(R.id.trinity_mirror_update_password_password) }
    private val confirmPasswordField: TextInputLayout by lazy { findViewById<TextInputLayout>(R.id.trinity_mirror_update_password_confirm) }
    private val formView: ViewGroup by lazy { findViewById<ViewGroup>(R.id.trinity_mirror_update_password_form) }
    private val containerView: ViewGroup by lazy { findViewById<ViewGroup>(R.id.trinity_mirror_update_password_container) }
    /**
     * The view is inflated against containerView for its layout params but is not attached;
     * showSuccess adds it after emptying the container.
     */
    private val successView: View by lazy {
        LayoutInflater.from(this).inflate(
            R.layout.jaltevio_sso_email_verification_success,
            containerView,
            false
        )
    }

    private val disposables = DisposableBag()

    /**
     * Returns empty text when the layout has no inner EditText, so callers always get a value.
     */
    private fun getFieldText(field: TextInputLayout): CharSequence = field.editText?.text ?: ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.jaltevio_sso_activity_update_password)

        viewModel = ViewModelProvider(this, EmailVerificationViewModelFactory[this])
            .get(ChangePasswordViewModel::class.java)

        // The subscription is kept so onDestroy can stop state delivery once the views are gone.
        disposables.add(
            viewModel.observeState(intent.getStringExtra(KEY_TOKEN) ?: "")
                .subscribe { state -> handleState(state) }
        )

        bindResetButton()
    }

    override fun onDestroy() {
        super.onDestroy()
        disposables.dispose()
    }

    private fun handleState(state: ChangePasswordState) {
        when (state) {
            is ChangePasswordState.Idle -> {
                formView.visibility = View.VISIBLE
            }

            is ChangePasswordState.Loading -> {
                LoadingIndicator.show(this, R.string.trinity_mirror_update_password_loading)
            }
            is ChangePasswordState.PasswordChangeResult.Success -> {
                showSuccess()
            }
            is ChangePasswordState.PasswordChangeResult.Failure -> {
                handleResetResult(state.ssoResult)
            }
        }
    }

    /**
     * The indicator shown for Loading is hidden here before any branch runs. A failure whose
     * ssoError is null throws a NullPointerException at the !! below.
     */
    private fun handleResetResult(result: SsoResult<SsoError>) {
        LoadingIndicator.hide()
        with(result.ssoError!!) {
            // -33 and -23 carry per-field messages; -32 puts one message on both fields
            when (errorType) {
                -33 -> {
                    showFieldErrors(result)
                }
                -32 -> {
                    passwordField.error = result.ssoError!!.getFirstLabel()
                    confirmPasswordField.error = result.ssoError!!.getFirstLabel()
                }
                -23 -> {
                    showFieldErrors(result)
                }
                else -> {
                    // Any other code is shown in a dialog, with the reset button passed along.
                    DialogUtils.showError(result.ssoError!!, resetButton, this@JaltevioUpdatePasswordActivity)
                }
            }
        }
    }

    private fun showFieldErrors(result: SsoResult<SsoError>) {
        // fieldRelated and labels are read in parallel, so label i belongs to the field named at
        // index i. For example, fieldRelated ["confirm_password"] with labels ["Too short"] sets
        // only the confirm field's error. Field names other than these two are skipped.
        result.ssoError!!.fieldRelated.forEachIndexed { index, field ->
            when (field) {
                "password" -> {
                    passwordField.error = result.ssoError!!.labels[index]
                }
                "confirm_password" -> {
                    confirmPasswordField.error = result.ssoError!!.labels[index]
                }
            }
        }
    }

    private fun bindResetButton() {
        resetButton.setOnClickListener { onResetClick(it) }
    }

    private fun onResetClick(view: View?) {
        // Errors from the last attempt are cleared first, so they don't linger beside new results.
        clearErrors()
        viewModel.changePassword(
            this,
            password = getFieldText(passwordField).toString(),
            confirmPassword = getFieldText(confirmPasswordField).toString()
        )
    }

    private fun clearErrors() {
        passwordField.error = null
        confirmPasswordField.error = null
    }

    private fun showSuccess() {
        LoadingIndicator.hide()
        containerView.run {
            // Removing the form before adding the success view leaves only the confirmation
            // visible.
            removeAllViews()
            addView(successView)
        }
        // These ids are found only after successView is attached. Their default texts are
        // overwritten with the password-specific strings.
        findViewById<TextView>(R.id.trinity_mirror_email_verification_success_title)
            .text = getString(R.string.trinity_mirror_update_password_success_title)
        findViewById<TextView>(R.id.trinity_mirror_email_verification_success_text)
            .text = getString(R.string.trinity_mirror_update_password_success_text)
        findViewById<Button>(R.id.trinity_mirror_account_created_done_button)
            .setOnClickListener { onDoneClick(it) }
    }

    private fun onDoneClick(it: View?) {
        // Closing the activity ends the flow; onDestroy then disposes the state subscription.
        finish()
    }
}
