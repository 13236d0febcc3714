/*
 * Shows a confirmation screen for the address passed in the "email" extra, where the user can
 * resend the message, finish, or start again. onCreate gets a RegisterViewModel from
 * EmailVerificationViewModelFactory, subscribes to the state stream for that address and then
 * calls retry(). Each emitted state goes through handleState, which sets the email text and
 * switches between the resend and sent buttons. The subscription is kept in a DisposableBag that
 * onDestroy clears. After a Success result, hideRunnable is posted to a main-thread Handler and
 * calls viewModel.reset() 5 seconds later.
 */
package com.jaltevio.sso.data.email

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.View
import android.widget.Button
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.lifecycle.ViewModelProvider
import app.date.ToolbarStyler
import app.date.EmailVerificationViewModelFactory
import disposables.DisposableBag
import feedback.LoadingIndicator
import feedback.showSsoError
import app.register.RegisterViewModel
import sso.R

class AccountCreatedActivity : AppCompatActivity() {

    companion object {

        /**
         * FLAG_ACTIVITY_NEW_TASK lets this start from a Context that is not an Activity, such as
         * the application context.
         */
        fun launch(context: Context, email: String) {
            val intent = Intent(context, AccountCreatedActivity::class.java)
            intent.putExtra("email", email)
            intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
            context.startActivity(intent)
        }

        /**
         * The caller's onActivityResult receives the outcome under request code 201.
         */
        fun launchForResult(activity: Activity, email: String) {
            val intent = Intent(activity, AccountCreatedActivity::class.java)
            intent.putExtra("email", email)

            activity.startActivityForResult(intent, 201)
        }
    }

    /**
     * Each view is looked up on first access, so these getters work only after setContentView in
     * onCreate has run.
     */
    private val toolbarLazy = lazy { findViewById<Toolbar>(R.id.bar_trinity_mirror_account_created_toolbar) }
    private val doneButtonLazy = lazy { findViewById<Button>(R.id.trinity_mirror_account_created_done_button) }
    private val startAgainButtonLazy = lazy { findViewById<Button>(R.id.trinity_mirror_account_created_start_again_button) }
    private val resendButtonLazy = lazy { findViewById<Button>(R.id.trinity_mirror_account_created_resend_button) }
    private val sentButtonLazy = lazy { findViewById<Button>(R.id.trinity_mirror_account_created_sent_button) }
    private val emailTextLazy = lazy { findViewById<TextView>(R.id.trinity_mirror_account_created_email) }
    private val rootViewLazy = lazy { findViewById<View>(R.id.trinity_mirror_account_created_root) }

    private val toolbar: Toolbar
        get() = toolbarLazy.value

    private val doneButton: Button
        get() = doneButtonLazy.value

    private val startAgainButton: Button
        get() = startAgainButtonLazy.value

    private val resendButton: Button
        get() = resendButtonLazy.value

    private val sentButton: Button
        get() = sentButtonLazy.value

    private val emailText: TextView
        get() = emailTextLazy.value

    private val rootView: View
        get() = rootViewLazy.value

    private val disposables = DisposableBag()

    private lateinit var viewModel: RegisterViewModel

    /**
     * Bound to the main looper so the delayed redirect runs on the UI thread.
     */
    private val handler = Handler(Looper.getMainLooper())

    private val hideRunnable: Runnable = Runnable {
        onAutoRedirect()
    }

    /**
     * Falls back to an empty string when the intent or the extra is missing, and that value is
     * still passed to observeState.
     */
    private val emailExtra: String
        get() = intent?.getStringExtra("email") ?: ""

    private fun bindClicks() {
        doneButton.setOnClickListener(::onDoneClicked)
        startAgainButton.setOnClickListener(::onStartAgainClicked)
        resendButton.setOnClickListener(::onResendClicked)
    }

    private fun onDoneClicked(view: View) {
        finish()
    }

    private fun onStartAgainClicked(view: View) {
        exitWithResult()
    }

    private fun onResendClicked(view: View) {
        viewModel.submit()
    }

    private fun onAutoRedirect() {
        viewModel.reset()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.jaltevio_sso_activity_account_created)

        // ViewModelProvider scoped to this activity returns the same RegisterViewModel across
        // configuration changes; the factory gets the application context, not the activity.
        viewModel = ViewModelProvider(
            this,
            EmailVerificationViewModelFactory.get(
                this.applicationContext
            )
        ).get(RegisterViewModel::class.java)

        ToolbarStyler.tintToolbarIcons(toolbar)
        bindClicks()

        // The disposable is kept in the bag so onDestroy can cancel the subscription.
        disposables.add(
            viewModel.observeState(emailExtra)
                .subscribe {
                    handleState(it)
                }
        )

        viewModel.retry()
    }

    override fun onDestroy() {
        super.onDestroy()

        disposables.clear()
    }

    /**
     * Loading shows the blocking indicator, and Result2 is split further in handleResult.
     */
    private fun handleState(state: RegisterViewModel.RegisterState) {
        when (state) {
            is RegisterViewModel.RegisterState.DefaultState -> {
                showSent(state.email)
            }
            is RegisterViewModel.RegisterState.Loading -> {
                showResending()
            }
            is RegisterViewModel.RegisterState.Result2 -> {
                handleResult(state)
            }
        }
    }

    private fun handleResult(result: RegisterViewModel.RegisterState.Result2) {
        // Hidden first for both outcomes to undo the indicator shown by showResending.
        LoadingIndicator.hide()

        when (result) {
            is RegisterViewModel.RegisterState.Result2.Success -> {
                emailText.text = result.email
                resendButton.visibility = View.GONE

                sentButton.visibility = View.VISIBLE

                // After 5,000 ms hideRunnable calls onAutoRedirect, which calls viewModel.reset().
                handler.postDelayed(hideRunnable, 5_000L)
            }
            is RegisterViewModel.RegisterState.Result2.Failure -> {
                emailText.text = result.email
                // On failure the resend button stays visible so the user can try again.
                resendButton.visibility = View.VISIBLE
                sentButton.visibility = View.GONE

                result.error.showSsoError(rootView, this)
            }
        }
    }

    private fun showResending() {
        LoadingIndicator.show(this, R.string.trinity_mirror_account_created_resending)
    }

    private fun showSent(email: String) {
        emailText.text = email
        resendButton.visibility = View.VISIBLE
        sentButton.visibility = View.GONE
    }

    private fun exitWithResult() {
        // The view model gets this activity before it finishes.
        viewModel.initSso(this)
        finish()
    }
}
