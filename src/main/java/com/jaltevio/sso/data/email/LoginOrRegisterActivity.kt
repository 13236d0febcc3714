/*
 * Presents the entry screen where the user picks email login, email registration or a social
 * provider, acting as the view for a LoginPresenter. onCreate fills the note, wires the buttons,
 * tints the toolbar and only then builds the presenter, which afterwards calls back into methods
 * such as showSocialLoginOption, showProgress, showError and navigateToNext. Social buttons are
 * created at runtime, and each carries its SocialNetwork as a view tag that one shared click
 * listener hands back to the presenter. Activity results go to the presenter, and the shared
 * loading indicator's visibility is carried across recreation through the saved-state bundle.
 */
package com.jaltevio.sso.data.email

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.core.content.res.ResourcesCompat
import app.date.SsoError
import app.date.ToolbarStyler
import app.register.LoginPresenter
import app.sso.auth.SsoResult
import com.google.android.material.button.MaterialButton
import disposables.DisposableBag
import sociallogin.SocialLoginService
import sociallogin.SocialNetwork
import sociallogin.UserInfo
import sso.R
import sso.SsoAccount
import sso.ServiceLocator
import sso.SsoSettings
import teaser.presenter.TeaserPresenter
import feedback.LoadingIndicator
import ui.feedback.DialogUtils

/**
 * Shows entry point screen with options to login or register to the user.
 */
class LoginOrRegisterActivity : AppCompatActivity(), LoginPresenter.LoginView {

    /**
     * Assigned in initPresenter at the end of onCreate, so listeners and lifecycle callbacks that
     * use it must not run before onCreate finishes.
     */
    private lateinit var presenter: LoginPresenter

    private val disposables = DisposableBag()

    // Views --------------------------------------------------------------------------------------

    private val toolbar: Toolbar by lazy { findViewById<Toolbar>(R.id.bar_trinity_mirror_login_or_register_toolbar) }
    /**
     * These views are resolved lazily on first access, which is only valid after setContentView in
     * onCreate.
     */
    private val registerButton: Button by lazy { findViewById<Button>(R.id.trinity_mirror_login_or_register_register_button) }
    private val loginButton: Button by lazy { findViewById<Button>(R.id.trinity_mirror_login_or_register_login_button) }
    private val socialProvidersContainer: LinearLayout by lazy { findViewById<LinearLayout>(R.id.trinity_mirror_login_or_register_social_providers) }
    private val note: TextView by lazy { findViewById<TextView>(R.id.trinity_mirror_login_or_register_note) }

    /**
     * One listener serves every dynamic social button; the cast works only because
     * showSocialLoginOption stores the button's SocialNetwork as its tag.
     */
    private val socialClickListener = View.OnClickListener { presenter.onSocialNetworkSelected(it.tag as SocialNetwork) }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.jaltevio_sso_activity_login_or_register)
        // setContentView must come first because the helpers below touch the lazy view fields, and
        // the presenter is created after the listeners are set.
        setNoteText()
        setUpListeners()
        ToolbarStyler.tintToolbarIcons(toolbar)
        initPresenter()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Every result is forwarded unfiltered, including the one from
        // LoginEmailActivity.launchForResult; the presenter decides which request codes matter.
        presenter.onActivityResult(requestCode, resultCode, data)
    }

    override fun onBackPressed() {
        super.onBackPressed()
        presenter.onStart()
    }

    private fun setNoteText() {
        val template = getString(R.string.trinity_mirror_login_or_register_note)
        // The note template takes one format argument, which is filled with the app name.
        val text = String.format(template, getString(R.string.app_name))
        note.text = text
    }

    private fun setUpListeners() {
        loginButton.setOnClickListener { LoginEmailActivity.launchForResult(this) }
        registerButton.setOnClickListener { RegisterEmailActivity.start(this) }
        toolbar.setNavigationOnClickListener { finish() }
    }

    private fun initPresenter() {
        // The presenter gets the shared account instance, the analytics tracker from the service
        // locator and the configured error mapper. It also gets a lambda that builds a
        // SocialLoginService for this activity only when the presenter invokes it.
        presenter = LoginPresenter(
            view = this,
            account = provideFlow(),
            analytics = provideTracker(),
            errorMapper = SsoSettings.config.errorMapper,
            loginCredentialsProvider = { SocialLoginService.create(this) }
        )
    }

    private fun restoreLoadingState(savedInstanceState: Bundle) {
        // The flag is written by saveLoadingState, and restoring it shows the indicator again with
        // the login message.
        if (savedInstanceState.getBoolean("SsoLoadingView", false)) {
            showProgress()
        }
    }

    private fun saveLoadingState(outState: Bundle) {
        // LoadingIndicator is a shared object rather than part of this activity, so it is hidden
        // here and the flag tells restoreLoadingState to show it again after recreation.
        if (LoadingIndicator.showing) {
            LoadingIndicator.hide()
            outState.putBoolean("SsoLoadingView", true)
        }
    }

    override fun showEmptyState() {
        // This hides the whole social-login group, not just the provider container.
        findViewById<View>(R.id.trinity_mirror_login_or_register_login_social_group).visibility = View.GONE
    }

    override fun showError(error: SsoError) {
        // socialProvidersContainer is passed as the view argument that DialogUtils.showError
        // takes.
        DialogUtils.showError(error, socialProvidersContainer, this)
    }

    override fun showProgress() = LoadingIndicator.show(this, R.string.trinity_mirror_login)

    override fun hideProgress() = LoadingIndicator.hide()

    override fun navigateToNext() {
        // This acts only when the launching intent carries GoogleSignIn set to true; with no
        // extras or a false flag, nothing happens.
        intent.extras?.let { bundle ->
            if (bundle.getBoolean("GoogleSignIn")) {
                val googleViewList = arrayListOf<View>()
                // Flag 1 is View.FIND_VIEWS_WITH_TEXT, so this collects views whose text matches
                // GOOGLE. Clicking the first match runs socialClickListener as if the user had
                // tapped it, which requires showSocialLoginOption to have added that button
                // already.
                socialProvidersContainer.findViewsWithText(googleViewList, "GOOGLE", 1)
                googleViewList.firstOrNull()?.performClick()
            }
        }
    }

    override fun showSocialLoginOption(socialNetwork: SocialNetwork) {
        val layoutInflater = LayoutInflater.from(this)
        // Each provider gets its own inflated MaterialButton; attachToRoot is false, so it is
        // added to the container explicitly below.
        val text = (layoutInflater.inflate(R.layout.jaltevio_sso_button_social_def, socialProvidersContainer, false) as MaterialButton).apply {
            setText(socialNetwork.titleResId)
            setTextColor(
                ResourcesCompat.getColor(
                    resources,
                    socialNetwork.defaultColorResId,
                    theme
                )
            )
            setIconResource(socialNetwork.iconResId)
            // A value of -1 marks a provider with no tint resource, which leaves the icon
            // untinted.
            if (socialNetwork.textColorResId != -1) {
                setIconTintResource(socialNetwork.textColorResId)
            }
            setBackgroundColor(
                ResourcesCompat.getColor(
                    resources,
                    socialNetwork.colorResId,
                    theme
                )
            )
            // socialClickListener reads this tag to know which provider was chosen.
            tag = socialNetwork
            setOnClickListener(socialClickListener)
        }
        socialProvidersContainer.addView(text)
    }

    override fun onLoginComplete(result: SsoResult<UserInfo>) = finish()

    override fun prefillEmail(email: String?) {
        // A null email becomes an empty string before being passed on, and then this screen
        // closes.
        AccountCreatedActivity.launch(this, email.orEmpty())
        finish()
    }

    override fun onDestroy() {
        super.onDestroy()
        // The local bag and the presenter are both disposed when the activity is destroyed.
        disposables.dispose()
        presenter.dispose()
    }

    override fun onRestoreInstanceState(savedInstanceState: Bundle) {
        super.onRestoreInstanceState(savedInstanceState)
        restoreLoadingState(savedInstanceState)
    }

    override fun onSaveInstanceState(outState: Bundle) {
        saveLoadingState(outState)
        super.onSaveInstanceState(outState)
    }

    companion object {
        private fun provideFlow(): SsoAccount = SsoAccount.getInstance()
        private fun provideTracker(): TeaserPresenter = ServiceLocator.getSsoAnalytics()

        /**
         * FLAG_ACTIVITY_NEW_TASK lets any Context, not only an Activity, start this screen.
         */
        fun start(context: Context) {
            Intent(context, LoginOrRegisterActivity::class.java).also {
                it.flags = Intent.FLAG_ACTIVITY_NEW_TASK
                context.startActivity(it)
            }
        }
    }
}
