/*
 * Lets the user enter an email and request a password reset. It builds a PasswordResetPresenter
 * and serves as its view. The send button passes the typed email to the presenter. The presenter's
 * answers either open the success screen and finish this one, open the not-found screen while
 * keeping this one, show an error dialog, or toggle the shared loading indicator. The email is
 * prefilled from the launch intent. Across recreation it is kept in the instance-state bundle with
 * whether loading was visible.
 */
package com.jaltevio.sso.data.email.forgotpassword

import sso.R
import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import teaser.presenter.TeaserPresenter
import app.auth.PasswordResetPresenter
import app.auth.PasswordResetPresenter.PasswordResetView
import app.date.ToolbarStyler
import com.google.android.material.textfield.TextInputLayout
import com.jaltevio.sso.ui.SocialButton
import sso.SsoAccount
import sso.ServiceLocator
import app.date.SsoError
import ui.feedback.DialogUtils
import feedback.LoadingIndicator

internal class JaltevioForgotPasswordActivity : AppCompatActivity(),
    PasswordResetView {

    private lateinit var rootView: View
    private lateinit var sendButton: SocialButton
    private lateinit var emailInput: TextInputLayout
    private lateinit var toolbar: Toolbar
    private lateinit var presenter: PasswordResetPresenter

    /**
     * bindViews must come before readIntentExtras, because restoring the email writes into
     * emailInput.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.jaltevio_sso_activity_forgot_password)
        createPresenter()
        bindViews()
        ToolbarStyler.tintToolbarIcons(toolbar)
        setupListeners()
        readIntentExtras()
    }

    private fun createPresenter() {
        presenter = PasswordResetPresenter(
            this,
            createView(),
            createSettings()
        )
    }

    /**
     * start always puts EXTRA_EMAIL, so the extras bundle exists when launched through it.
     * restoreEmail force-unwraps it, so a launch with no extras throws.
     */
    private fun readIntentExtras() {
        intent?.apply {
            restoreEmailFromBundle(extras)
        }
    }

    /**
     * The text is saved under the same key the intent uses, so both paths share
     * restoreEmailFromBundle.
     */
    override fun onSaveInstanceState(outState: Bundle) {
        outState.putCharSequence(EXTRA_EMAIL, emailEmailText)
        saveLoading(outState)
        super.onSaveInstanceState(outState)
    }

    /**
     * This runs after onCreate, so the saved text replaces the intent's prefill.
     */
    override fun onRestoreInstanceState(savedInstanceState: Bundle) {
        super.onRestoreInstanceState(savedInstanceState)
        restoreEmailFromBundle(savedInstanceState)
        restoreLoading(savedInstanceState)
    }

    private fun restoreEmailFromBundle(extras: Bundle?) {
        restoreEmail(extras, EXTRA_EMAIL, emailInput)
    }

    /**
     * Both the bundle and the layout are force-unwrapped, so a null for either throws. A layout
     * without an EditText is silently skipped.
     */
    private fun restoreEmail(extras: Bundle?, id: String, editEmail: TextInputLayout?) {
        val emailValue = extras!!.getCharSequence(id)
        editEmail!!.editText?.setText(emailValue)
    }

    private fun restoreLoading(savedInstanceState: Bundle) {
        if (savedInstanceState.getBoolean("SsoLoadingView", false)) {
            showLoading()
        }
    }

    /**
     * Hides the indicator and flags it so restoreLoading can show it again after recreation.
     */
    private fun saveLoading(outState: Bundle) {
        if (LoadingIndicator.showing) {
            LoadingIndicator.hide()
            outState.putBoolean("SsoLoadingView", true)
        }
    }

    private fun bindViews() {
        rootView = findViewById(R.id.ll_trinity_mirror_login_email_root)
        sendButton = findViewById(R.id.bt_trinity_mirror_forget_reset)
        emailInput = findViewById(R.id.ev_trinity_mirror_forgot_email)
        toolbar = findViewById(R.id.bar_trinity_mirror_login_email_toolbar)
    }


    private fun createView(): SsoAccount {
        return SsoAccount.getInstance()
    }

    private fun createSettings(): TeaserPresenter {
        return ServiceLocator.getSsoAnalytics()
    }

    private val emailEmailText: CharSequence
        private get() = getText(emailInput)

    /**
     * Yields an empty sequence when the layout has no EditText or the text is null.
     */
    private fun getText(text: TextInputLayout?): CharSequence {
        return text!!.editText?.text ?: ""
    }

    private fun setupListeners() {
        sendButton.setOnClickListener { onSendClicked(it) }
        toolbar.setNavigationOnClickListener { onBackClicked(it) }
    }

    /**
     * The presenter gets a plain String copy of the current text; editText is force-unwrapped
     * here.
     */
    private fun onSendClicked(view: View) {
        presenter.requestPasswordReset(emailInput.editText!!.text.toString())
    }

    /**
     * Finishing here means closing the success screen does not land back on this form.
     */
    override fun showSuccess() {
        JaltevioForgotPasswordSuccessActivity.start(this)
        finish()
    }

    override fun showError(error: SsoError) {
        DialogUtils.showError(error, rootView, this)
    }

    override fun hideLoading() {
        LoadingIndicator.hide()
    }

    override fun showLoading() {
        LoadingIndicator.show(this, R.string.trinity_mirror_send)
    }

    /**
     * This screen stays open, so the error screen's retry, which only finishes, returns the user
     * here with the email still filled in.
     */
    override fun showNotFoundError() {
        JaltevioForgotPasswordErrorActivity.start(this)
    }

    /**
     * Hides the shared indicator so it does not outlive this screen.
     */
    override fun finish() {
        if (LoadingIndicator.showing) {
            LoadingIndicator.hide()
        }
        super.finish()
    }

    /**
     * Unlike the registration screen, the toolbar arrow here just closes without submitting
     * anything.
     */
    private fun onBackClicked(view: View) {
        finish()
    }

    companion object {
        private const val EXTRA_EMAIL = "extra_email"

        /**
         * email may be null; it is put in the extras either way.
         */
        fun start(activity: Activity, email: String?) {
            val intent = Intent(activity, JaltevioForgotPasswordActivity::class.java)
            intent.putExtra(EXTRA_EMAIL, email)
            activity.startActivity(intent)
        }
    }
}
