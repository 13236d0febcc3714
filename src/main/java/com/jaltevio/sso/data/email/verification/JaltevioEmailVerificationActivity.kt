/*
 * Shows the result of verifying an email token. It reads the token from the launching intent,
 * hands it to a view model and starts the request. It then swaps one of four lazily inflated
 * layouts into a single container as the view model's states arrive. Control runs from onCreate to
 * verify(), then back through the states stream into handleState, which either picks a layout or
 * finishes the activity. Every show method swaps the container's content before it looks views up
 * by id. The states subscription lives until onDestroy disposes it.
 */
package com.jaltevio.sso.data.email.verification

import sso.R
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.ProcessLifecycleOwner
import androidx.lifecycle.ViewModelProvider
import app.sso.auth.SsoResult
import app.date.SsoError
import app.date.EmailVerificationViewModelFactory
import io.reactivex.disposables.CompositeDisposable

class JaltevioEmailVerificationActivity : AppCompatActivity() {

    companion object {

        @JvmStatic
        fun newIntent(context: Context, token: String): Intent {
            val intent = Intent(context, JaltevioEmailVerificationActivity::class.java)
            intent.putExtra("token", token)
            return intent
        }

    }

    /**
     * Holds the subscription to the view model's states; it is disposed in onDestroy.
     */
    private val disposables = CompositeDisposable()
    private lateinit var viewModel: JaltevioEmailVerificationViewModel
    /**
     * Lazy, so it must not be read before setContentView runs in onCreate, or findViewById would
     * find no container.
     */
    private val contentContainer: ViewGroup by lazy {
        findViewById<ViewGroup>(R.id.trinity_mirror_email_verification_content_container)
    }

    /**
     * Inflated with the container only for layout params and not attached; replaceContent attaches
     * it. Each layout is inflated once and the same view instance is reused every time it is shown
     * again.
     */
    private val initialLayout: View by lazy {
        LayoutInflater.from(this)
            .inflate(
                R.layout.jaltevio_sso_email_verification_initial, contentContainer, false
            )
    }

    private val successLayout: View by lazy {
        LayoutInflater.from(this)
            .inflate(
                R.layout.jaltevio_sso_email_verification_success, contentContainer, false
            )
    }

    private val errorTwoButtonsLayout: View by lazy {
        LayoutInflater.from(this)
            .inflate(
                R.layout.jaltevio_sso_email_verification_error_with_two_buttons,
                contentContainer,
                false
            )
    }

    private val errorSingleButtonLayout: View by lazy {
        LayoutInflater.from(this)
            .inflate(
                R.layout.jaltevio_sso_email_verification_with_single_button,
                contentContainer,
                false
            )
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.jaltevio_sso_activity_email_verification)

        // The provider keeps one view model per activity across configuration changes, so its
        // started flag survives recreation.
        val viewModelProviderFactory = EmailVerificationViewModelFactory[applicationContext]
        val viewModelFactory: ViewModelProvider = ViewModelProvider(this, viewModelProviderFactory)
        viewModel = viewModelFactory.get(
            JaltevioEmailVerificationViewModel::class.java
        )
        // A missing extra becomes an empty string, so the view model's lateinit token is always
        // set before verify() runs.
        viewModel.setToken(intent.getStringExtra("token") ?: "")
        // The states stream replays the latest state to each new subscriber, so a recreated
        // activity redraws the last result at once.
        disposables.add(viewModel.states.subscribe(this::handleState))
        // Observes the whole app's lifecycle, not only this screen's
        ProcessLifecycleOwner.get().lifecycle.addObserver(viewModel)
        // On first creation this sends the request; after recreation the view model's guard makes
        // it do nothing.
        viewModel.verify()
    }

    /**
     * Removing first keeps one layout in the container. It also detaches a cached layout that is
     * shown again, because addView rejects a view that already has a parent.
     */
    private fun replaceContent(layout: View) {
        contentContainer.removeAllViews()
        contentContainer.addView(layout)
    }

    /**
     * Finish is emitted when the process goes to the background, so the screen closes instead of
     * waiting.
     */
    private fun handleState(state: JaltevioEmailVerificationViewModel.State) {
        when (state) {
            is JaltevioEmailVerificationViewModel.State.Init -> showInitial()
            is JaltevioEmailVerificationViewModel.State.Outcome.Success -> showSuccess()
            is JaltevioEmailVerificationViewModel.State.Outcome.Failure -> showFailure(state)
            is JaltevioEmailVerificationViewModel.State.Outcome.Finish -> finish()
        }
    }

    private fun showContent(layout: View) {
        replaceContent(layout)
    }

    private fun showFailure(state: JaltevioEmailVerificationViewModel.State.Outcome.Failure) =
        showSsoError(state.ssoError)

    /**
     * Each listed code shows fixed title, text and button strings, and its one button finishes the
     * activity. Only -2 gets two buttons: the left finishes, and the right calls verify(again =
     * true). That call emits Init, which brings back the initial layout before the new outcome
     * arrives. Any other code builds its title from the number, so code -5 gives "Unexpected error
     * [-5]".
     */
    private fun showSsoError(ssoError: SsoResult<SsoError>) {
        // Branches on the SSO error code
        when (ssoError.ssoError!!.errorType) {
            -31 ->
                showErrorSingleButton(
                    getString(R.string.trinity_mirror_verification_already_used_link_title),
                    getString(R.string.trinity_mirror_verification_already_used_link_text),
                    getString(R.string.trinity_mirror_verification_button_okay)) {
                    finish()
                }
            -30 ->
                showErrorSingleButton(
                    getString(R.string.trinity_mirror_verification_invalid_link_title),
                    getString(R.string.trinity_mirror_verification_invalid_link_text),
                    getString(R.string.trinity_mirror_verification_button_okay)) {
                    finish()
                }
            -21 ->
                showErrorSingleButton(
                    getString(R.string.trinity_mirror_verification_non_exist_title),
                    getString(R.string.trinity_mirror_verification_non_exist_text),
                    getString(R.string.trinity_mirror_verification_button_okay)) {
                    finish()
                }
            -29 ->
                showErrorSingleButton(
                    getString(R.string.trinity_mirror_verification_expired_title),
                    getString(R.string.trinity_mirror_verification_expired_text),
                    getString(R.string.trinity_mirror_verification_button_okay)) {
                    finish()
                }
            -27 ->
                showErrorSingleButton(
                    getString(R.string.trinity_mirror_verification_verified_title),
                    getString(R.string.trinity_mirror_verification_verified_text),
                    getString(R.string.trinity_mirror_verification_button_okay)) {
                    finish()
                }
            -28 ->
                showErrorSingleButton(
                    getString(R.string.trinity_mirror_verification_blocked_title),
                    getString(R.string.trinity_mirror_verification_blocked_text),
                    getString(R.string.trinity_mirror_verification_button_finish)) {
                    finish()
                }
            -43 ->
                showErrorSingleButton(
                    getString(R.string.trinity_mirror_verification_locked_title),
                    getString(R.string.trinity_mirror_verification_locked_text),
                    getString(R.string.trinity_mirror_verification_button_finish)) {
                    finish()
                }
            -2 ->
                showErrorTwoButtons(
                    getString(R.string.trinity_mirror_verification_no_connection_title),
                    getString(R.string.trinity_mirror_verification_no_connection_text),
                    getString(R.string.trinity_mirror_verification_button_later),
                    getString(R.string.trinity_mirror_verification_button_verify),
                    { finish() }) { viewModel.verify(again = true) }
            else -> {
                val title =
                    "Unexpected error [${ssoError.ssoError?.errorType}]"
                // Uses the first label as the description, or an empty string when labels is null.
                val description = ssoError.ssoError?.labels?.get(0) ?: ""
                showErrorSingleButton(
                    title,
                    description,
                    getString(R.string.trinity_mirror_verification_button_finish)) {
                    finish()
                }
            }
        }
    }

    private fun showInitial() = showContent(initialLayout)

    private fun showSuccess() {
        showContent(successLayout)
        // Looked up only after showContent, so the button found belongs to the success layout that
        // is now attached.
        findViewById<Button>(R.id.trinity_mirror_account_created_done_button)
            .setOnClickListener {
                finish()
            }
    }

    private fun showErrorSingleButton(
        title: String,
        description: String,
        buttonText: String,
        onClick: () -> Unit
    ) {
        showContent(errorSingleButtonLayout)
        // Both error layouts use the same title and text ids; because only one layout is attached
        // at a time, the lookup finds the views of the layout just shown.
        findViewById<TextView>(R.id.trinity_mirror_verification_title).text = title
        findViewById<TextView>(R.id.trinity_mirror_verification_text).text = description
        val button = findViewById<Button>(R.id.trinity_mirror_account_created_finish_or_okay_button)
        button.text = buttonText
        // The listener is set again on every call, so a reused layout takes the current action and
        // not one left from an earlier error.
        button.setOnClickListener { onClick() }
    }

    private fun showErrorTwoButtons(
        title: String,
        description: String,
        leftButtonLabel: String,
        rightButtonLabel: String,
        onLeftButtonClick: () -> Unit,
        onRightButtonClick: () -> Unit
    ) {
        showContent(errorTwoButtonsLayout)
        findViewById<TextView>(R.id.trinity_mirror_verification_title).text = title
        findViewById<TextView>(R.id.trinity_mirror_verification_text).text = description
        val leftButton = findViewById<Button>(R.id.trinity_mirror_verification_button_left)
        leftButton.text = leftButtonLabel
        // The left and right callbacks are wired in argument order, so callers must pass the
        // finish action first and the retry action second.
        leftButton.setOnClickListener { onLeftButtonClick() }
        val rightButton = findViewById<Button>(R.id.trinity_mirror_verification_button_right)
        rightButton.text = rightButtonLabel
        rightButton.setOnClickListener { onRightButtonClick() }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Disposing stops states from reaching a destroyed activity; the view model keeps its own
        // request subscription.
        disposables.dispose()
    }

}
