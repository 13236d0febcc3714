/*
 * Lets the user sign in with email and password, acting as the LoginView for a LoginPresenter2.
 * onCreate builds the presenter from the SsoAccount instance, the object from
 * ServiceLocator.getSsoAnalytics() and a lambda that creates a SocialLoginService. It then binds
 * the views, tints the toolbar, wires the listeners, and gives the presenter any LoginParams from
 * "extra_login_params". The login button and the keyboard's Done or Enter action on the password
 * field both call presenter.login with the text of the two fields. The presenter reports back
 * through the LoginView overrides. Field text and whether the loading indicator was showing are
 * saved in onSaveInstanceState and put back in onRestoreInstanceState.
 */
package com.jaltevio.sso.data.email

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.Button
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import com.google.android.material.textfield.TextInputLayout
import com.jaltevio.sso.data.email.forgotpassword.JaltevioForgotPasswordActivity
import com.jaltevio.sso.ui.SocialButton
import app.date.SsoError
import app.date.ToolbarStyler
import feedback.LoadingIndicator
import feedback.showSsoError
import app.register.LoginPresenter2
import sociallogin.SocialLoginService
import sso.R
import sso.SsoAccount
import sso.ServiceLocator
import teaser.presenter.TeaserPresenter

class LoginEmailActivity : AppCompatActivity(), LoginPresenter2.LoginView {

    companion object {

        /**
         * Requests with code Activity.RESULT_FIRST_USER; onLoginSuccess returns RESULT_OK.
         */
        fun launchForResult(activity: Activity) {
            val intent = Intent(activity, LoginEmailActivity::class.java)
            activity.startActivityForResult(intent, Activity.RESULT_FIRST_USER)
        }

        fun launch(context: Context) {
            val intent = Intent(context, LoginEmailActivity::class.java)
            // Needed when the Context is not an Activity.
            intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
            context.startActivity(intent)
        }

    }

    /**
     * Fetched anew on every access rather than cached.
     */
    private val authRepository: SsoAccount
        get() {
            return SsoAccount.getInstance()
        }

    /**
     * Also looked up on each access; it is passed to the presenter as its third argument.
     */
    private val ssoConfig: TeaserPresenter
        get() {
            return ServiceLocator.getSsoAnalytics()
        }

    private lateinit var presenter: LoginPresenter2

    /**
     * Assigned in bindViews, so touching these before onCreate throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var emailInput: TextInputLayout
    private lateinit var passwordInput: TextInputLayout
    private lateinit var loginButton: SocialButton
    private lateinit var rootView: View

    private lateinit var forgotButton: Button

    private lateinit var toolbar: Toolbar

    private lateinit var redirectFromLinkingMessage: TextView

    private fun bindViews() {
        rootView = findViewById(R.id.ll_trinity_mirror_login_email_root)
        forgotButton = findViewById(R.id.bt_trinity_mirror_login_email_forgot)
        loginButton = findViewById(R.id.bt_trinity_mirror_login_email_login)
        emailInput = findViewById(R.id.ev_trinity_mirror_login_email)
        passwordInput = findViewById(R.id.ev_trinity_mirror_login_password)
        toolbar = findViewById(R.id.bar_trinity_mirror_login_email_toolbar)

        redirectFromLinkingMessage = findViewById(R.id.tv_trinity_mirror_redirect_from_linking)
    }

    /**
     * Returns an empty CharSequence when the layout has no EditText child, so callers never get
     * null.
     */
    private fun getLayoutText(layout: TextInputLayout): CharSequence {
        return layout.editText?.text ?: ""
    }

    private val emailText: CharSequence
        get() {
            return getLayoutText(emailInput)
        }

    private val passwordText: CharSequence
        get() {
            return getLayoutText(passwordInput)
        }

    private fun bindListeners() {
        loginButton.setOnClickListener {
            onLoginClicked(it)
        }

        forgotButton.setOnClickListener {
            onForgotClicked(it)
        }

        toolbar.setNavigationOnClickListener {
            onNavigateBack(it)
        }

        // Attached only to the password field; see setEditorActionListener.
        setEditorActionListener { _, actionId, _ ->
            onEditorAction(actionId)
        }
    }

    private fun onLoginClicked(view: View) {
        submitLogin()
    }

    private fun onForgotClicked(view: View) {
        openForgotPassword()
    }

    private fun onNavigateBack(view: View) {
        closeScreen()
    }

    /**
     * Returning true tells the framework the action was consumed.
     */
    private fun onEditorAction(actionId: Int): Boolean {
        return isSubmitAction(actionId)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.jaltevio_sso_activity_login_email)

        // The presenter is created before the views are bound.
        createPresenter()

        bindViews()
        ToolbarStyler.tintToolbarIcons(toolbar)
        bindListeners()

        // Runs last, after bindViews, so LoginView callbacks made while params are restored find
        // the views assigned.
        readLoginParams()
    }

    private fun readLoginParams() {
        // Returns early when the intent carries no LoginParams.
        val loginParams = intent.getParcelableExtra<LoginParams>(
            "extra_login_params"
        ) ?: return

        presenter.restoreLoginParams(loginParams)
    }

    private fun createPresenter() {
        presenter = LoginPresenter2(
            this,
            authRepository,
            ssoConfig
        ) {
            SocialLoginService.create(this)
        }
    }

    private fun openForgotPassword() {
        // Passes whatever the email field holds, which may be empty.
        JaltevioForgotPasswordActivity.start(this, emailText.toString())
    }

    private fun submitLogin() {
        presenter.login(emailText.toString(), passwordText.toString())
    }

    /**
     * Android calls this after onCreate, so the lateinit views are already set here.
     */
    override fun onRestoreInstanceState(savedInstanceState: Bundle) {
        super.onRestoreInstanceState(savedInstanceState)

        restoreEmail(savedInstanceState)
        restorePassword(savedInstanceState)
        restoreLoading(savedInstanceState)
    }

    private fun isSubmitAction(actionId: Int): Boolean {
        return when (actionId) {
            // IME_ACTION_UNSPECIFIED has value 0, the same as IME_NULL, which an Enter key press
            // reports. Any other action returns false and falls back to default handling.
            EditorInfo.IME_ACTION_UNSPECIFIED,
            EditorInfo.IME_ACTION_DONE -> {
                submitLogin()
                true
            }
            else -> false
        }
    }

    private fun closeScreen() {
        finish()
    }

    private fun restoreEmail(savedInstanceState: Bundle) {
        // A missing key gives null, and setText(null) leaves the field empty.
        val email = savedInstanceState.getCharSequence("extra_email")
        emailInput.setInputText(email)
    }

    private fun restoreLoading(savedInstanceState: Bundle) {
        // Defaults to false when the key was never saved, which is when the indicator was not
        // showing.
        val showLoading = savedInstanceState.getBoolean(
            "SsoLoadingView",
            false
        )

        if (showLoading) {
            showProgress()
        }
    }

    private fun restorePassword(savedInstanceState: Bundle) {
        val password = savedInstanceState.getCharSequence("extra_password")
        passwordInput.setInputText(password)
    }

    // Hides the loading indicator and remembers it so it can be shown again after restore.
    private fun saveLoading(state: Bundle) {
        if (LoadingIndicator.showing) {
            LoadingIndicator.hide()

            state.putBoolean(
                "SsoLoadingView",
                true
            )
        }
    }

    /**
     * Does nothing when the layout has no EditText.
     */
    private fun TextInputLayout.setInputText(text: CharSequence?) {
        if (editText != null) {
            editText!!.setText(text)
        }
    }

    private fun setEditorActionListener(listener: TextView.OnEditorActionListener) {
        val editText = passwordInput.editText
        if (editText != null) {
            // Sets the keyboard's action to Done, which isSubmitAction treats as a submit.
            editText.imeOptions = EditorInfo.IME_ACTION_DONE
            editText.setOnEditorActionListener(listener)
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        // Saves the current field text for restoreEmail and restorePassword.
        outState.putCharSequence("extra_email", emailText)
        outState.putCharSequence("extra_password", passwordText)
        saveLoading(outState)

        super.onSaveInstanceState(outState)
    }

    override fun onLoginSuccess() {
        // Sends RESULT_OK to a caller that used launchForResult.
        setResult(RESULT_OK)
        finish()
    }

    override fun showEmail(email: String) {
        emailInput.setInputText(email)
        // Moves focus to the password field once the email is filled in.
        passwordInput.requestFocus()
    }

    override fun showStayLoggedIn() {
        redirectFromLinkingMessage.visibility = View.VISIBLE
    }

    override fun showError(error: SsoError) {
        error.showSsoError(rootView, this)
    }

    override fun hideProgress() {
        LoadingIndicator.hide()
    }

    override fun showProgress() {
        LoadingIndicator.show(this, R.string.trinity_mirror_login)
    }

    /**
     * Every exit path, including onLoginSuccess and closeScreen, passes through here, so the
     * indicator never outlives the screen.
     */
    override fun finish() {
        if (LoadingIndicator.showing) {
            LoadingIndicator.hide()
        }

        super.finish()
    }
}
