/*
 * Runs one registration form screen: it shows a RegisterEmailFragment, builds a
 * RegisterFormPresenter and acts as that presenter's view, sending its calls on to the fragment,
 * the error dialog helper or the shared LoadingIndicator. Toolbar navigation and the back key do
 * not close the screen directly. Instead, both collect the fragment's current values and submit
 * them to the presenter, which picks the next step. Form values and the step number go into the
 * instance-state bundle and are restored into the presenter on recreation, along with whether the
 * loading indicator was visible. On success it returns RESULT_OK with the email address and
 * finishes.
 */
package com.jaltevio.sso.data.email

import sso.R
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import app.sso.auth.SsoResult
import app.date.SsoError
import app.date.ToolbarStyler
import ui.feedback.DialogUtils
import feedback.LoadingIndicator
import ui.forms.FormCallbacks
import sociallogin.FieldValue
import sociallogin.UserInfo
import app.register.FieldError
import app.register.RegisterEmailFragment
import app.register.RegisterFormPresenter
import sso.SsoAccount
import sso.ServiceLocator

internal class RegisterEmailActivity : AppCompatActivity(),
    RegisterFormPresenter.RegisterFormView, FormCallbacks {
    private lateinit var toolbar: Toolbar
    private lateinit var presenter: RegisterFormPresenter
    private lateinit var currentFragment: RegisterEmailFragment

    /**
     * bindToolbar must run before tinting and setupNavigation, or the lateinit toolbar throws.
     * showFragment runs first so currentFragment is already set when the presenter is created.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.jaltevio_sso_activity_register_email)
        showFragment()
        bindToolbar()
        ToolbarStyler.tintToolbarIcons(toolbar)
        setupNavigation()
        initPresenter(savedInstanceState)
    }

    private fun bindToolbar() {
        toolbar = findViewById(R.id.bar_trinity_mirror_register_email_toolbar)
    }

    /**
     * Whatever the fragment holds right now is handed to the presenter with this activity. The
     * back key and the toolbar arrow both take this path.
     */
    private fun sendValues() {
        val newValues = currentFragment.collectValues()
        presenter.submitValues(this, newValues)
    }

    private fun setupNavigation() {
        toolbar.setNavigationOnClickListener {
            sendValues()
        }
    }

    /**
     * Each call builds a new fragment and replaces the container, so next and previous steps both
     * reassign currentFragment. Values or errors shown on the old fragment are not carried over
     * here.
     */
    private fun showFragment() {
        currentFragment = RegisterEmailFragment.create(this)
        // The four slide animations cover enter, exit, pop-enter and pop-exit.
        supportFragmentManager.beginTransaction()
            .setCustomAnimations(
                R.anim.slide_in_right, R.anim.slide_out_left, R.anim.slide_in_right,
                R.anim.slide_out_left
            )
            .replace(R.id.ll_trinity_mirror_register_container, currentFragment)
            .commit()
    }

    private fun initPresenter(savedInstanceState: Bundle?) {
        presenter = RegisterFormPresenter(
            this,
            SsoAccount.getInstance(),
            ServiceLocator.getSsoAnalytics()
        )
        // start puts no EXTRA_VALUES, so when launched through it this lookup yields null.
        getIntent()?.apply {
            presenter.restoreValues((getBundleExtra(EXTRA_VALUES)))
        }

        // Saved state is applied after the intent, so after recreation the saved values replace
        // anything restored from the intent. getInt gives 0 if the step key is missing.
        savedInstanceState?.apply {
            presenter.restoreValues(getBundle(EXTRA_VALUES))
            presenter.setStep(getInt(EXTRA_STEP))
            restoreLoading(this)
        }
    }

    private fun restoreLoading(savedInstanceState: Bundle) {
        if (savedInstanceState.getBoolean("SsoLoadingView", false)) {
            showLoading()
        }
    }

    /**
     * Hides the process-wide indicator and records that it was visible, so restoreLoading shows it
     * again on the recreated instance under the same key.
     */
    private fun saveLoading(outState: Bundle) {
        if (LoadingIndicator.showing) {
            LoadingIndicator.hide()
            outState.putBoolean("SsoLoadingView", true)
        }
    }

    /**
     * super is never called, so the back key cannot pop this activity by itself; leaving is up to
     * the presenter.
     */
    override fun onBackPressed() {
        sendValues()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        // Current fragment input is pushed into the presenter first so getValuesBundle includes
        // edits not yet submitted.
        presenter.storeValues(currentFragment.collectValues())
        outState.putBundle(EXTRA_VALUES, presenter.getValuesBundle())
        outState.putInt(EXTRA_STEP, presenter.getStep())
        saveLoading(outState)
        super.onSaveInstanceState(outState)
    }

    /**
     * Starts the account flow and then closes this screen.
     */
    override fun showAccountFlow(context: Context) {
        presenter.startAccountFlow(context)
        finish()
    }

    override fun onRetry() {
        presenter.showForm()
    }

    override fun showFormErrors(errors: Map<String, FieldError>) {
        currentFragment.showErrors(errors)
    }

    override fun showFields(fields: List<RegisterField>) {
        currentFragment.addFields(fields)
    }

    /**
     * Option values are fed back to the presenter rather than displayed here.
     */
    override fun showOptions(options: List<FieldValue>) {
        presenter.onValuesChanged(options)
    }

    override fun showError(error: SsoError) {
        DialogUtils.showError(error, currentFragment.requireView(), this)
    }

    override fun hideLoading() = LoadingIndicator.hide()

    /**
     * The caller of startActivityForResult receives RESULT_OK and reads the address under
     * EXTRA_EMAIL.
     */
    override fun showSsoResult(result: SsoResult<UserInfo>, emailAddress: String) {
        setResult(
            RESULT_OK,
            Intent().apply { putExtra(EXTRA_EMAIL, emailAddress) }
        )
        finish()
    }

    override fun showLoading() = LoadingIndicator.show(this, R.string.trinity_mirror_register)

    override fun showNextStep() = showFragment()

    /**
     * Hides the shared indicator so it is not left on screen after this activity goes away.
     */
    override fun finish() {
        if (LoadingIndicator.showing) {
            LoadingIndicator.hide()
        }
        super.finish()
    }

    override fun showValues(values: Map<String, FieldValue>) =
        currentFragment.fillValues(values)

    override fun bindFields() = currentFragment.setupConsentText()

    override fun showPreviousStep() = showFragment()

    override fun setSubmitButtonText(text: Int) = currentFragment.setCreateButtonText(text)

    override fun setTitle(text: Int) = currentFragment.setTitleText(text)


    /**
     * The caller's onActivityResult sees REQUEST_CODE 2 for this screen. EXTRA_EMAIL is public so
     * the caller can read the returned address.
     */
    companion object {
        private const val REQUEST_CODE = 2
        private const val EXTRA_VALUES = "com.alsaZoRegister.extraValues"
        private const val EXTRA_STEP = "com.alsaZoRegister.extraPage"
        const val EXTRA_EMAIL = "registered_email_address"

        fun start(activity: Activity) {
            activity.startActivityForResult(
                Intent(activity, RegisterEmailActivity::class.java),
                REQUEST_CODE
            )
        }
    }
}
