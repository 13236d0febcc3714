/*
 * Runs a bottom-anchored login dialog whose title and tracking origin both come from one integer
 * argument, and passes the outcome of its sign-in and Google buttons to an optional Listener.
 * newInstance turns the origin into that code and shows the dialog. createContentView turns the
 * code back into the origin and the title. onActivityCreated gets the view model and subscribes
 * handleState to its states: Success notifies the listener and dismisses, Error shows a message
 * and keeps the dialog open. The host activity must pass its activity results to
 * onSsoActivityResult, and the subscription is cleared in onDestroy.
 */
package login

import android.content.Intent
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.WindowManager
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.content.ContextCompat
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.ViewModelProvider
import app.sso.auth.SsoResult
import com.google.android.material.button.MaterialButton
import app.date.SsoError
import app.date.TrackingEvent
import app.date.EmailVerificationViewModelFactory
import feedback.LoadingIndicator
import ui.feedback.DialogUtils
import logging.Logger
import disposables.DisposableBag
import sociallogin.SocialLoginService
import sociallogin.UserInfo
import sso.R
import sso.SsoSettings
import uiutils.ActivityUtils
import utils.LegalLinks

class LoginDialogFragment : DialogFragment() {

    /**
     * Assigned in onActivityCreated; button clicks and onSsoActivityResult both use it, so
     * reaching them before that throws UninitializedPropertyAccessException.
     */
    private lateinit var loginDialogViewModel: LoginDialogViewModel
    /**
     * With no listener set, onLoginResult reports nothing, but a Success state still dismisses the
     * dialog.
     */
    private var listener: Listener? = null
    /**
     * Holds DefaultOrigin only until createContentView replaces it with the origin decoded from
     * the arguments.
     */
    private var ssoEventOrigin: TrackingEvent.TrackingOrigin = TrackingEvent.TrackingOrigin.DefaultOrigin
    private val disposables = DisposableBag()
    private val navigator = SsoSettings.config.termsAndPrivacyNavigator

    /**
     * Example: newInstance(ButtonOrigin) stores code 1, which selects the notifications title
     * here. Codes 5 and -1 share one title, and any other code throws.
     */
    private fun getTitleText(titleType: Int) = when (titleType) {
        0 -> getString(R.string.login_dialog_title_bookmarks)
        1 -> getString(R.string.login_dialog_title_notifications)
        2 -> getString(R.string.login_dialog_title_comments)
        3 -> getString(R.string.login_dialog_title_topics)
        4 -> getString(R.string.login_dialog_title_authors)
        5, -1 -> getString(R.string.login_dialog_title_my_account)
        else -> throw IllegalArgumentException("unknown title type $titleType")
    }

    private fun clearSsoState() {
        LoadingIndicator.hide()
    }

    /**
     * A failed result is expected to carry an ssoError; the !! throws if it does not.
     */
    private fun onLoginResult(result: SsoResult<UserInfo>) {
        listener?.let {
            if (result.isSuccess()) {
                it.onSuccess(result, ssoEventOrigin)
            } else {
                it.onError(result.ssoError!!)
            }
        }
    }

    private fun openGoogleSsoLogin() {
        loginDialogViewModel.loginWithCredentials { SocialLoginService.create(requireActivity()) }
    }

    private fun showError(error: SsoError) {
        DialogUtils.showError(error, requireView(), requireActivity())
    }

    /**
     * The dialog closes at once, and the refreshed user info arrives later as a Success state
     * through the callback that fetchUserInfo registers.
     */
    private fun openRegistration() {
        // refresh the user info, then close the dialog
        loginDialogViewModel.fetchUserInfo()
        dismissAllowingStateLoss()
    }

    /**
     * Must be forwarded by the host activity, since the fragment is not the one receiving the
     * result. Dismissal happens for every request code; a handled sign-in closes once its state
     * arrives.
     */
    fun onSsoActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {

        // only a finished sign-in request is handled
        if (requestCode == 200) {
            if (resultCode == 2) {
                loginDialogViewModel.handleSsoResult(data, ssoEventOrigin, {
                    SocialLoginService.create(requireActivity())
                })
                // Skips the dismissal below: handleState closes the dialog on Success, while Error
                // leaves it open with the message shown.
                return
            }
        }

        // close any login dialog
        dismissAllowingStateLoss()
    }

    private fun handleState(state: LoginDialogViewModel.State) {
        // States are dropped while the activity is unavailable. The subject keeps the latest
        // state, so a later subscription still receives it.
        if(ActivityUtils.isUnavailable(activity)) return

        when (state) {
            is LoginDialogViewModel.State.Success -> {
                // The loading indicator is hidden before the listener is told, on both branches.
                clearSsoState()
                onLoginResult(state.userInfo)
                dismissAllowingStateLoss()
            }
            is LoginDialogViewModel.State.Error -> {
                clearSsoState()
                showError(state.error)
            }
        }
    }

    private fun createContentView(inflater: LayoutInflater, container: ViewGroup?): View {
        val rootView = inflater.inflate(R.layout.login_dialog, container, false)

        // The same integer feeds toOrigin and getTitleText, so codes -1..5 must stay aligned in
        // both. -1 (DefaultOrigin) shares the my account title.
        val titleTypeId: Int = requireArguments().getInt(ARG_TITLE_ID)
        // toOrigin throws IllegalArgumentException for any code outside -1..5, so a bad argument
        // fails here before the title is looked up.
        ssoEventOrigin = toOrigin(titleTypeId)

        setTitle(rootView, getTitleText(titleTypeId))

        val termsConditionsTextView = rootView.findViewById<TextView>(R.id.tvRegisterTerms)
        val termsHighlight = rootView.resources.getString(R.string.legal_highlight_terms)
        val privacyHighlight = rootView.resources.getString(R.string.legal_highlight_privacy)
        // Terms maps to navigator.register and privacy to navigator.unregister. Both take the
        // context only at click time, not while the view is being built.
        val termsClick = { navigator.register(requireContext()) }
        val privacyClick = { navigator.unregister(requireContext()) }

        val color = ContextCompat.getColor(requireContext(), R.color.colorPrimary)
        termsConditionsTextView.setLinkTextColor(color)

        // Each pair links a highlighted phrase to its click action, using the link colour set just
        // above.
        LegalLinks.applyLinks(termsConditionsTextView, termsHighlight to termsClick, privacyHighlight to privacyClick)

        bindCancelButton(rootView)
        bindSignInButtons(rootView)
        return rootView
    }

    private fun bindCancelButton(rootView: View) {
        val cancelButton = rootView.findViewById<AppCompatImageView>(R.id.login_dialog_cancel_button)
        // Uses plain dismiss, unlike the other paths, which use dismissAllowingStateLoss.
        cancelButton.setOnClickListener { dismiss() }
    }

    private fun bindSignInButtons(rootView: View) {
        rootView.findViewById<MaterialButton>(R.id.login_dialog_signin_button)
            .setOnClickListener { openRegistration() }
        rootView.findViewById<MaterialButton>(R.id.login_dialog_google_button)
            .setOnClickListener { openGoogleSsoLogin() }
    }

    private fun setTitle(view: View, titleText: String) {
        view.findViewById<AppCompatTextView>(R.id.login_dialog_title).text = titleText
    }

    private fun configureWindow() {
        dialog?.window?.let { window ->
            window.setGravity(Gravity.BOTTOM)
            val width = resources.getDimensionPixelSize(R.dimen.login_dialog_min_width)
            // A dimension of 0 falls back to full width. Otherwise, for example, a resource of
            // 360px sets that width, and the height always wraps the content.
            window.setLayout(if (width == 0) WindowManager.LayoutParams.MATCH_PARENT else width, WindowManager.LayoutParams.WRAP_CONTENT)
        }
    }

    interface Listener {
        fun onSuccess(result: SsoResult<UserInfo>, ssoEventOrigin: TrackingEvent.TrackingOrigin)
        fun onError(ssoError: SsoError)
    }

    fun setListener(listener: Listener) {
        this.listener = listener
    }

    /**
     * The factory is looked up from the context, and the view model is scoped to this fragment.
     * The state subscription goes into the bag that onDestroy clears.
     */
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        val factory = EmailVerificationViewModelFactory[requireContext()]
        loginDialogViewModel = ViewModelProvider(this, factory).get(LoginDialogViewModel::class.java)
        val stateConnection = loginDialogViewModel.observeStates().subscribe(this::handleState)
        disposables.add(stateConnection)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // The window feature has to be requested before any content is set, so this comes before
        // inflation.
        dialog?.window?.requestFeature(Window.FEATURE_NO_TITLE)
        return createContentView(inflater, container)
    }

    override fun onDestroy() {
        super.onDestroy()
        disposables.clear()
    }

    override fun onStart() {
        super.onStart()
        // Runs after super.onStart, by which point the dialog window exists, so gravity, size and
        // animations apply to it.
        configureWindow()
        dialog?.window?.setWindowAnimations(R.style.LoginDialogWindowAnimations)
    }

    /**
     * Commits its own add transaction. If the commit throws IllegalStateException, the dialog is
     * simply not shown and only a warning is logged.
     */
    override fun show(manager: FragmentManager, tag: String?) {
        try {
            manager.beginTransaction().add(this, tag).commit()
        } catch (e: IllegalStateException) {
            Logger.warning("Ignore... better loose the dialog then crash the app")
        }
    }

    companion object {
        private const val ARG_TITLE_ID = "LoginDialogTitle"

        private fun toOrigin(titleType: Int): TrackingEvent.TrackingOrigin = when (titleType) {
            -1 // DefaultOrigin
            -> TrackingEvent.TrackingOrigin.DefaultOrigin
            0 // ScreenOrigin
            -> TrackingEvent.TrackingOrigin.ScreenOrigin
            1 // ButtonOrigin
            -> TrackingEvent.TrackingOrigin.ButtonOrigin
            2 // BannerOrigin
            -> TrackingEvent.TrackingOrigin.BannerOrigin
            3 // LinkOrigin
            -> TrackingEvent.TrackingOrigin.LinkOrigin
            4 // PushOrigin
            -> TrackingEvent.TrackingOrigin.PushOrigin
            5 // WidgetOrigin
            -> TrackingEvent.TrackingOrigin.WidgetOrigin
            else -> throw IllegalArgumentException("unknown origin: $titleType")
        }

        /**
         * The exact inverse of toOrigin. The exhaustive when needs no else branch.
         */
        private fun originToCode(e: TrackingEvent.TrackingOrigin) = when (e) {
            TrackingEvent.TrackingOrigin.DefaultOrigin -> -1
            TrackingEvent.TrackingOrigin.ScreenOrigin -> 0
            TrackingEvent.TrackingOrigin.ButtonOrigin -> 1
            TrackingEvent.TrackingOrigin.BannerOrigin -> 2
            TrackingEvent.TrackingOrigin.LinkOrigin -> 3
            TrackingEvent.TrackingOrigin.PushOrigin -> 4
            TrackingEvent.TrackingOrigin.WidgetOrigin -> 5
        }

        /**
         * Builds the fragment, stores the origin code, asks the manager to show it, and returns
         * the instance so a listener can be attached afterwards.
         */
        fun newInstance(ssoEventOrigin: TrackingEvent.TrackingOrigin, fragmentManager: FragmentManager) =
            LoginDialogFragment().apply {
                arguments = Bundle().apply {
                    putInt(ARG_TITLE_ID, originToCode(ssoEventOrigin))
                }
                show(fragmentManager, "LoginDialogFragment")
            }
    }
}
