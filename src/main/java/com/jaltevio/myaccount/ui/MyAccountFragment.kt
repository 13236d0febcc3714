/*
 * Renders an account screen and keeps it in step with three view model streams, while turning row
 * taps into navigation calls plus view model calls. The user-info stream picks one of three state
 * views, which are inflated lazily, cached and swapped into a single container. The host activity
 * is told to show or hide its SSO content as those states change. The notifications stream drives
 * a switch, and the dev-mode stream shows or hides the extras block. Subscriptions and cached
 * views live only as long as the fragment's view and are dropped in onDestroyView.
 */
package com.jaltevio.myaccount.ui

import viewbinding.viewBinding
import android.content.Context
import android.os.Bundle
import android.view.View
import android.widget.CompoundButton
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import com.bumptech.glide.Glide
import com.jaltevio.myaccount.databinding.FragmentMyAccountBinding
import app.ui2.R
import app.common.ResultOptional
import app.common.SchedulerTransformers
import app.ui2.ContextService
import com.jaltevio.sso.profile.MyProfileAccountsView
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject
import disposables.DisposableBag
import sociallogin.UserInfo

@AndroidEntryPoint
class MyAccountFragment : HiltMyAccountFragment(R.layout.fragment_my_account) {

    /**
     * Must be implemented by the hosting activity: showSsoContent runs for the verified state, and
     * hideSsoContent runs for the other two states and when the view is destroyed.
     */
    interface MyAccountHost {
        fun showSsoContent()
        fun hideSsoContent()
    }

    @Inject lateinit var schedulerProvider: SchedulerTransformers
    @Inject lateinit var navigation: ContextService

    /**
     * Bound to the fragment's view, so reads belong between onViewCreated and onDestroyView.
     */
    private val binding: FragmentMyAccountBinding by viewBinding(FragmentMyAccountBinding::bind)
    private val viewModel: MyAccountViewModel by viewModels()
    /**
     * Holds the three subscriptions made in onViewCreated, so one clear() stops every callback
     * that touches views.
     */
    private val disposables = DisposableBag()
    private var parentListener: MyAccountHost? = null
    /**
     * Cached state views belong to one view hierarchy, so onDestroyView nulls them and a recreated
     * view inflates fresh ones.
     */
    private var notLoggedInView: View? = null
    private var notVerifiedView: View? = null
    private var loggedInView: View? = null

    companion object {
        @JvmStatic
        fun newInstance(): Fragment = MyAccountFragment()
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // A context that does not implement MyAccountHost makes error() throw
        // IllegalStateException, so the fragment fails at attach time rather than later.
        parentListener = context as? MyAccountHost
            ?: error("$context must implement ParentActivity")
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Clearing first stops any late emission from re-adding a state view to a view that is
        // being torn down.
        disposables.clear()
        loggedInView = null
        notVerifiedView = null
        notLoggedInView = null
        // The host hides its SSO content whenever this screen's view goes away, whatever state was
        // last shown.
        parentListener?.hideSsoContent()
    }

    override fun onDetach() {
        super.onDetach()
        // Dropping the host reference makes the later ?. calls no-ops and lets go of the activity.
        parentListener = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Runs before bindClickListeners, so this initial setChecked does not reach
        // setNotificationsEnabled.
        renderAccountState()
        bindClickListeners()
        // Both of these streams are subscribed on the io scheduler and delivered on the main
        // thread, because their handlers change views.
        disposables.add(
            viewModel.userInfoStream
                .subscribeOn(schedulerProvider.ioScheduler())
                .observeOn(schedulerProvider.mainThreadScheduler())
                .subscribe(::onSsoStateChanged)
        )
        disposables.add(
            viewModel.getNotificationsStream()
                .subscribeOn(schedulerProvider.ioScheduler())
                .observeOn(schedulerProvider.mainThreadScheduler())
                .subscribe(::applyAutoSyncState)
        )
        // No schedulers are applied here, so applyDevModeVisibility runs on whichever thread this
        // stream emits on.
        disposables.add(
            viewModel.getDevModeStream().subscribe(::applyDevModeVisibility)
        )
    }

    private fun bindClickListeners() {
        binding.btnMyDetails.setOnClickListener(::onSubscriptionClicked)
        binding.btnMyPrivacy.setOnClickListener(::onLinkAccountClicked)
        // The toggle goes through the switch's change listener, so this row ends in
        // setNotificationsEnabled as well.
        binding.btnNotifications.setOnClickListener(::onDevModeToggled)
        // Fires only when the checked state actually changes, including changes made in code by
        // applyAutoSyncState.
        binding.switchNotifications.setOnCheckedChangeListener { button, checked ->
            onAutoSyncChanged(button, checked)
        }
        binding.btnDarkMode.setOnClickListener(::onRefreshClicked)

        binding.btnContactUs.setOnClickListener(::onChangePasswordClicked)
        binding.btnPrivacyPolicy.setOnClickListener(::onChangeEmailClicked)
        binding.btnShare.setOnClickListener(::onUpdatePhoneClicked)
        binding.btnTermsAndConditions.setOnClickListener(::onManageDetailsClicked)
        binding.btnVersion.setOnClickListener(::onDeleteAccountClicked)

        binding.btnDevOptions.setOnClickListener(::onPrivacyClicked)
    }

    private fun onAutoSyncChanged(button: CompoundButton, checked: Boolean) {
        viewModel.setNotificationsEnabled(checked)
    }

    /**
     * Most row handlers below open a screen through navigation first, then report the tap to the
     * view model; the click view is not used.
     */
    private fun onRefreshClicked(view: View) {
        navigation.openThemePicker()
        viewModel.onAccountClick()
    }

    private fun onChangePasswordClicked(view: View) {
        navigation.openFeedback()
        viewModel.onHelpClick()
    }

    private fun onChangeEmailClicked(view: View) {
        navigation.openPrivacyPolicy()
        viewModel.onDevModeClick()
    }

    private fun onUpdatePhoneClicked(view: View) {
        navigation.shareApp()
        viewModel.onNewsletterClick()
    }

    private fun onManageDetailsClicked(view: View) {
        navigation.openTermsAndConditions()
        viewModel.onSettingsClick()
    }

    // Taps on the version row count towards switching dev mode on
    private fun onDeleteAccountClicked(view: View) {
        viewModel.onDevModeTap()
    }

    private fun onPrivacyClicked(view: View) {
        navigation.openDeveloperOptions()
        viewModel.onLogoutClick()
    }

    private fun onSubscriptionClicked(view: View) {
        navigation.openProfile()
        viewModel.onSignInClick()
    }

    private fun onLinkAccountClicked(view: View) {
        navigation.openPrivacySetupDisabled()
        viewModel.onSubscriptionClick()
    }

    // Tapping the row flips the switch it contains
    private fun onDevModeToggled(view: View) {
        binding.switchNotifications.toggle()
    }

    private fun renderAccountState() {
        binding.switchNotifications.setChecked(viewModel.getIsNotificationsEnabled())
        binding.tvVersion.setText(viewModel.versionCode)
        binding.tvApiEndpoint.setText(viewModel.versionName)
    }

    /**
     * Verified state: the host shows its SSO content and the btnMyDetails row becomes visible.
     */
    private fun showLoggedIn(userInfo: UserInfo) {
        parentListener?.showSsoContent()
        binding.btnMyDetails.visibility = View.VISIBLE
        // Each state view is inflated once per fragment view and reused; attachToRoot is false because it is added
        // manually below.
        if (loggedInView == null) {
            loggedInView = layoutInflater.inflate(R.layout.myaccount_sso_logged, binding.flSsoAccountContainer, false)
        }
        // These !! reads depend on the assignment just above, and nothing between here and addView
        // clears the field.
        loggedInView!!.findViewById<TextView>(R.id.tvSsoUser).text = userInfo.fullName
        loggedInView!!.findViewById<TextView>(R.id.tvSsoEmail).text = userInfo.email
        loggedInView!!.findViewById<MyProfileAccountsView>(R.id.llAccountsView).setAccounts(userInfo.providers)
        val avatar = loggedInView!!.findViewById<ImageView>(R.id.ivSsoAvatar)
        // An empty URL sets the default avatar directly and skips Glide; otherwise Glide shows
        // that same image as a placeholder until the load completes, then crops the result to a
        // circle.
        if (userInfo.imageUrl.isNotEmpty()) {
            Glide.with(loggedInView!!.context)
                .load(userInfo.imageUrl)
                .placeholder(R.drawable.ic_myaccount_default_avatar)
                .circleCrop()
                .into(avatar)
        } else {
            avatar.setImageResource(R.drawable.ic_myaccount_default_avatar)
        }
        // A view can have only one parent, and the cached view may already sit in the container,
        // so adding it without removing first would throw.
        binding.flSsoAccountContainer.removeAllViews()
        binding.flSsoAccountContainer.addView(loggedInView)
    }

    private fun showNotVerified(userInfo: UserInfo) {
        parentListener?.hideSsoContent()
        binding.btnMyDetails.visibility = View.GONE
        if (notVerifiedView == null) {
            notVerifiedView = layoutInflater.inflate(R.layout.myaccount_sso_not_verified, binding.flSsoAccountContainer, false)
        }
        // The listener is set again on every call, so it captures the userInfo from the latest
        // emission, for example a changed email.
        notVerifiedView!!.findViewById<View>(R.id.btnSsoMoreInfo).setOnClickListener { view ->
            onMoreInfoClicked(view, userInfo)
        }
        notVerifiedView!!.findViewById<View>(R.id.btnAlreadyVerified).setOnClickListener(::onAlreadyVerifiedClicked)
        binding.flSsoAccountContainer.removeAllViews()
        binding.flSsoAccountContainer.addView(notVerifiedView)
    }

    private fun onMoreInfoClicked(view: View, userInfo: UserInfo) {
        // Uses the email captured when the not-verified view was last shown.
        navigation.resendVerificationEmail(userInfo.email)
        viewModel.onSignInClick()
    }

    private fun onAlreadyVerifiedClicked(view: View) {
        navigation.observeUser()
        viewModel.onHelpClick()
    }

    private fun showNotLoggedIn() {
        parentListener?.hideSsoContent()
        binding.btnMyDetails.visibility = View.GONE
        if (notLoggedInView == null) {
            notLoggedInView = layoutInflater.inflate(R.layout.myaccount_sso_not_logged, binding.flSsoAccountContainer, false)
        }
        notLoggedInView!!.findViewById<View>(R.id.btnLoginOrRegister).setOnClickListener(::onLoginOrRegisterClicked)
        binding.flSsoAccountContainer.removeAllViews()
        binding.flSsoAccountContainer.addView(notLoggedInView)
    }

    private fun onLoginOrRegisterClicked(view: View) {
        navigation.showSsoCentre()
        viewModel.onProfileClick()
    }

    /**
     * An absent value leads to showNotLoggedIn; a present value picks showLoggedIn if isVerified
     * is true, otherwise showNotVerified.
     */
    private fun onSsoStateChanged(result: ResultOptional<UserInfo>) {
        if (result.isPresent) {
            if (result.get().isVerified) {
                showLoggedIn(result.get())
            } else {
                showNotVerified(result.get())
            }
        } else {
            showNotLoggedIn()
        }
    }

    private fun applyAutoSyncState(enabled: Boolean) {
        // If the value differs from the switch, the change listener fires; for example, emitting
        // true while the switch is off calls setNotificationsEnabled(true).
        binding.switchNotifications.setChecked(enabled)
    }

    private fun applyDevModeVisibility(devModeEnabled: Boolean) {
        // GONE also removes the block from layout, so the rows below it move up.
        binding.llExtras.visibility = if (devModeEnabled) View.VISIBLE else View.GONE
    }

}
