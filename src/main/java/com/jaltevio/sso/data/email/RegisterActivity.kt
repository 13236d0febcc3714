/*
 * Shows a registration screen that offers email sign-up through a SocialButton and acts as the
 * view for ExternalSignInPresenter. onCreate binds the views, tints the toolbar, creates the
 * presenter and then wires the listeners. Permission results go to the presenter, and a successful
 * result for request code 2 restarts it through start(). Back presses log out through the
 * presenter, and the shared loading indicator is hidden whenever the activity finishes and is
 * carried across recreation in the saved-state bundle.
 */
package com.jaltevio.sso.data.email

import sso.R
import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.widget.LinearLayout
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import app.date.SsoError
import app.date.ToolbarStyler
import app.register.ExternalSignInPresenter
import com.jaltevio.sso.ui.SocialButton
import sso.SsoAccount
import sso.ServiceLocator
import teaser.presenter.TeaserPresenter
import feedback.LoadingIndicator
import ui.feedback.DialogUtils

class RegisterActivity : AppCompatActivity(), ExternalSignInPresenter.ExternalSignInView {

    /**
     * bindViews assigns these view fields right after setContentView, and reading any of them
     * earlier throws.
     */
    private lateinit var registerButton: SocialButton
    private lateinit var presenter: ExternalSignInPresenter
    private lateinit var socialButtonLayout: LinearLayout
    private lateinit var toolbar: Toolbar

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.jaltevio_sso_activity_register)
        bindViews()
        ToolbarStyler.tintToolbarIcons(toolbar)
        initPresenter()
        setUpListeners()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only request code 2 is handled, and only a RESULT_OK outcome restarts the presenter;
        // other codes and cancellations are ignored.
        when (requestCode) {
            2 -> {
                if (resultCode == Activity.RESULT_OK) {
                    presenter.start()
                }
            }
        }
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Every permission result is forwarded to the presenter unfiltered.
        presenter.onRequestPermissionsResult(requestCode, permissions, grantResults)
    }

    private fun bindViews() {
        registerButton = findViewById(R.id.bt_trinity_mirror_register_email)
        socialButtonLayout = findViewById(R.id.ll_trinity_mirror_register_social)
        toolbar = findViewById(R.id.bar_trinity_mirror_register_toolbar)
    }

    private fun setUpListeners() {
        registerButton.setOnClickListener { openRegisterEmail() }
        toolbar.setNavigationOnClickListener { finish() }
    }

    private fun initPresenter() {
        // The presenter receives this view, the shared account instance and the analytics tracker
        // from the service locator.
        presenter = ExternalSignInPresenter(this, provideFlow(), provideTracker())
    }

    private fun openRegisterEmail() {
        RegisterEmailActivity.start(this)
    }

    override fun onBackPressed() {
        super.onBackPressed()
        presenter.logout()
    }

    override fun onDestroy() {
        super.onDestroy()
        presenter.dispose()
    }

    private fun restoreLoadingState(savedInstanceState: Bundle) {
        // This shows the indicator again with the register message when saveLoadingState set the
        // flag.
        if (savedInstanceState.getBoolean("SsoLoadingView", false)) {
            showLoading()
        }
    }

    private fun saveLoadingState(outState: Bundle) {
        // The indicator is not owned by this activity, so it is hidden before saving, and the flag
        // lets restoreLoadingState bring it back after recreation.
        if (LoadingIndicator.showing) {
            LoadingIndicator.hide()
            outState.putBoolean("SsoLoadingView", true)
        }
    }

    override fun showError(error: SsoError) {
        DialogUtils.showError(error, socialButtonLayout, this)
    }

    /**
     * This is public but not an override; within this class, restoreLoadingState calls it.
     */
    fun showLoading() {
        LoadingIndicator.show(this, R.string.trinity_mirror_register)
    }

    override fun finish() {
        // Hiding the indicator here covers exits through finish(), including showSuccess and the
        // toolbar navigation arrow, so the shared indicator does not stay up after this screen
        // closes.
        if(LoadingIndicator.showing) {
            LoadingIndicator.hide()
        }
        super.finish()
    }

    override fun showSuccess() {
        // Success just closes the screen, and the finish override also hides the loading
        // indicator.
        finish()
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
    }
}
