/*
 * Shows the account screen. It renders MyAccountViewModel's uiState into one of three profile
 * panels, a premium section and the settings cards. Most clicks become a MyAccountAction sent
 * through viewModel.dispatch, and the one-shot uiEvents the ViewModel emits are carried out here
 * by navigating, opening dialogs or starting activities. Each handled event is then passed back to
 * consumeEvent. The isLoggedIn field is written when the account status is rendered and read later
 * by the sign-in button and the premium footer. A deleted account is reported to this screen
 * through an "account_deleted" flag in the current back stack entry's saved state.
 */
package com.jaltevio.myaccount.ui.myaccount

import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.navigation.fragment.findNavController
import com.bumptech.glide.Glide
import com.jaltevio.domain.model.MyNotificationsTrigger
import com.jaltevio.domain.model.auth.AuthEntry
import com.jaltevio.domain.model.auth.AuthException
import com.jaltevio.domain.model.auth.SsoEventOrigin
import com.jaltevio.domain.model.auth.Trigger
import sociallogin.UserInfo
import com.jaltevio.domain.util.SubscriptionTrigger
import com.jaltevio.navigation.model.WebContentType
import com.jaltevio.myaccount.R
import com.jaltevio.myaccount.databinding.FragmentMyAccountBinding
import kotlinx.coroutines.launch
import eventrelay.EventRelay
import viewutils.ViewUtils
import viewutils.bindingDelegate
import timber.log.Timber
import catalogue.isCatalogueEnabled
import actionbar.ActionBarStyler
import common.TopicViewModel
import common.AuthErrorPresenter
import flownavigation.FlowNavigationEvent
import flownavigation.navigateSafely
import rootnavigation.RootNavigationEvent
import flowutils.collectWithLifecycle
import darkmode.DarkModeDialogs
import darkmode.DarkModeOptions
import subscription.SubscriptionRepository
import ump.UmpNavigation
import authcallback.AuthCallback
import account.AccountStatus
import javax.inject.Inject

class MyAccountFragment : TopicIdlingResource(R.layout.fragment_my_account) {

    private val binding by bindingDelegate(FragmentMyAccountBinding::bind)
    private val viewModel: MyAccountViewModel by viewModels()
    /**
     * Scoped to the activity rather than this fragment, so the saved scroll position read in
     * onViewCreated outlives a recreation of this fragment.
     */
    private val sharedViewModel: TopicViewModel by activityViewModels()

    @Inject
    lateinit var subscriptionRepository: SubscriptionRepository

    @Inject
    lateinit var umpNavigation: UmpNavigation

    /**
     * Holds the auth callback registrations made through registerAuthCallback.
     */
    private val callbackBinder = EventRelay()

    /**
     * True for both Registered and LoggedIn, false for Unregistered. Only the three show*State
     * methods set it, so it reflects the last rendered state.
     */
    private var isLoggedIn = false

    /**
     * Forwards the fragment, lifecycle and callback unchanged to callbackBinder.
     */
    fun registerAuthCallback(fragment: Fragment?, lifecycle: Lifecycle, callback: AuthCallback) {
        callbackBinder.bindAuthCallback(fragment, lifecycle, callback)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Registered in onCreate, before the view exists. onAuthError reads binding.root, so
        // showing an error relies on the view being present when the error arrives.
        registerAuthCallback(this, lifecycle, object : AuthCallback {
            override fun onLoginSuccess(userInfo: UserInfo, ssoEventOrigin: SsoEventOrigin) {
                // No-op
            }

            override fun onAuthError(authException: AuthException) {
                AuthErrorPresenter.show(authException, binding.root, requireActivity())
            }
        })
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Both flows are collected against the view's lifecycle at STARTED, so rendering and event
        // handling pause while the view is stopped and end when it is destroyed.
        viewModel.uiState.collectWithLifecycle(viewLifecycleOwner, Lifecycle.State.STARTED, ::updateUi)

        viewModel.uiEvents.collectWithLifecycle(viewLifecycleOwner, Lifecycle.State.STARTED, ::handleUiEvents)

        // Observe the account deletion result
        findNavController().currentBackStackEntry?.savedStateHandle
            ?.getStateFlow("account_deleted", false)
            ?.collectWithLifecycle(viewLifecycleOwner, Lifecycle.State.STARTED) { isDeleted ->
                if (isDeleted) {
                    // A flow from getStateFlow emits its current value on each new collection, so
                    // the flag would keep triggering this dispatch until the AccountDeleted
                    // handler resets it to false.
                    viewModel.dispatch(MyAccountAction.DismissAccountDeleted)
                }
            }

        styleActionBar()

        setupClickListeners()

        // Restore the saved scroll position
        sharedViewModel.scrollPosition()?.let { scrollY ->
            lifecycleScope.launch {
                // Only the vertical offset is restored, and x is pinned to 0. A null position
                // leaves the scroll where the layout puts it.
                binding.nestedScrollView.scrollTo(0, scrollY)
            }
        }
    }

    private fun setupClickListeners() {
        binding.settingsDivider1.allNotificationSettingsCard.setOnClickListener {
            // This card navigates directly instead of sending an action to the ViewModel.
            navigateTo(FlowNavigationEvent.MyNotifications(trigger = MyNotificationsTrigger.SETTINGS))
        }

        binding.btnSignInOut.setOnClickListener {
            // Because isLoggedIn is also true for a Registered account, that status gets Logout
            // here, not Login.
            if (isLoggedIn) {
                viewModel.dispatch(MyAccountAction.Logout)
            } else {
                viewModel.dispatch(MyAccountAction.Login)
            }
        }

        binding.premiumContainer.btnManageSubscription.setOnClickListener {
            // The action is chosen from the repository at click time, while the button's label
            // comes from state.premium in updatePremiumSection.
            if (subscriptionRepository.isSubscribed()) {
                viewModel.dispatch(MyAccountAction.ManageSubscription)
            } else {
                viewModel.dispatch(MyAccountAction.Subscribe(SubscriptionTrigger.SETTINGS))
            }
        }

        binding.premiumContainer.btnAlreadyPremiumMember.setOnClickListener {
            viewModel.dispatch(MyAccountAction.MyDetails)
        }

        binding.settingsDivider1.readingHistoryCard.setOnClickListener {
            viewModel.dispatch(MyAccountAction.ReadingHistory)
        }

        binding.settingsDivider1.myCommentsCard.setOnClickListener {
            viewModel.dispatch(MyAccountAction.Comments)
        }

        binding.settingsDivider1.devOptions.setOnClickListener {
            viewModel.dispatch(MyAccountAction.DevOptions)
        }

        binding.settingsDivider1.btnComments.setOnClickListener {
            viewModel.dispatch(MyAccountAction.Feedback)
        }

        binding.settingsDivider1.privacyCard.setOnClickListener {
            viewModel.dispatch(MyAccountAction.Privacy)
        }

        binding.settingsDivider2.tellAFriendCard.setOnClickListener {
            // The share text is formatted with the app's package name as its argument, so the
            // ViewModel receives finished text.
            val shareText = getString(R.string.share_app_text, requireActivity().packageName)
            viewModel.dispatch(MyAccountAction.ShareApp(shareText))
        }

        binding.settingsDivider2.termsConditionsCard.setOnClickListener {
            viewModel.dispatch(MyAccountAction.Terms)
        }

        binding.settingsDivider2.aboutCard.setOnClickListener {
            viewModel.dispatch(MyAccountAction.About)
        }

        binding.settingsDivider2.supportCard.setOnClickListener {
            viewModel.dispatch(MyAccountAction.Support)
        }

        binding.settingsDivider2.helpCard.setOnClickListener {
            viewModel.dispatch(MyAccountAction.Help)
        }

        binding.settingsDivider2.appSettingsCard.setOnClickListener {
            viewModel.dispatch(MyAccountAction.AppSettings)
        }

        binding.settingsDivider3.loginSignOut.setOnClickListener {
            viewModel.dispatch(MyAccountAction.SignOut)
        }
    }

    private fun updateUi(state: MyAccountUiState) {
        // Runs before updatePremiumSection because each branch sets isLoggedIn, which the premium
        // footer reads.
        when (state.user.status) {
            AccountStatus.Unregistered -> showLoggedOutState()
            AccountStatus.Registered -> showRegisteredState()
            AccountStatus.LoggedIn -> showLoggedInState(state.user)
        }

        binding.settingsDivider2.appTitle.text = state.title

        // Re-evaluated on every state emission, so the feedback button follows commentsEnabled
        // each time.
        ViewUtils.setEnabledIf(binding.settingsDivider1.btnComments) { state.commentsEnabled }

        // The catalogue and endpoint controls are only configured when extras are visible.
        // Otherwise the whole llExtras block is hidden.
        if (state.extras.isVisible) {
            showExtras(state.extras.text)
        } else {
            ViewUtils.hide(binding.llExtras)
        }

        updatePremiumSection(state)
    }

    /**
     * Four outcomes are possible. If the section is not visible, it is hidden. If it is premium
     * and logged in, it shows the manage labels with the after-login footer. If it is premium but
     * not logged in, it shows the same labels with the plain footer. If it is not premium, it
     * shows the member and already-premium labels.
     */
    private fun updatePremiumSection(state: MyAccountUiState) {
        if (state.premiumVisible) {
            if (state.premium) {
                binding.premiumContainer.btnManageSubscription.text = resources.getString(R.string.settings_premium_manage)
                binding.premiumContainer.btnAlreadyPremiumMember.text = resources.getString(R.string.settings_premium_use_premium)
                // For example, a Registered account with premium true has isLoggedIn set to true,
                // so it gets the after-login footer text.
                binding.premiumContainer.premiumFooter.text = if (isLoggedIn) {
                    resources.getString(R.string.settings_premium_use_premium_desc_after_login)
                } else {
                    resources.getString(R.string.settings_premium_use_premium_desc)
                }
            } else {
                binding.premiumContainer.btnManageSubscription.text = resources.getString(R.string.settings_premium_member_text)
                binding.premiumContainer.btnAlreadyPremiumMember.text = resources.getString(R.string.settings_already_premium_text)
                binding.premiumContainer.premiumFooter.text = resources.getString(R.string.settings_already_premium_desc)
            }
            ViewUtils.show(binding.premiumContainer.root)
        } else {
            ViewUtils.hide(binding.premiumContainer.root)
        }
    }

    /**
     * Each of the three state renderers shows exactly one of profileLoginContainer,
     * profileRegisteredContainer or profileWidget and hides the other two. Only the logged-in
     * renderer makes the reading history card visible.
     */
    private fun showLoggedOutState() {
        isLoggedIn = false
        binding.settingsDivider1.readingHistoryCard.visibility = View.GONE
        binding.btnSignInOut.text = resources.getString(R.string.myaccount_login)
        // Of the three renderers, only the logged-out one shows the already-premium button.
        ViewUtils.show(binding.premiumContainer.btnAlreadyPremiumMember)
        binding.profileLoginContainer.ivProfileImage.setImageResource(R.drawable.ic_myaccount_default_avatar)
        // The listener is assigned again on every render and replaces the previous one.
        binding.profileLoginContainer.btnLogin.setOnClickListener {
            viewModel.dispatch(MyAccountAction.Login)
        }
        ViewUtils.hide(binding.profileWidget.root)
        ViewUtils.hide(binding.profileRegisteredContainer.root)
        ViewUtils.show(binding.profileLoginContainer.root)
    }

    private fun showRegisteredState() {
        isLoggedIn = true
        binding.settingsDivider1.readingHistoryCard.visibility = View.GONE
        binding.btnSignInOut.text = resources.getString(R.string.myaccount_logout)
        ViewUtils.hide(binding.premiumContainer.btnAlreadyPremiumMember)
        binding.profileRegisteredContainer.btnRegistraionComplete.setOnClickListener {
            viewModel.dispatch(MyAccountAction.RegisteredAction)
        }
        binding.profileRegisteredContainer.btnCreateAccount.setOnClickListener {
            viewModel.dispatch(MyAccountAction.CreateAccount)
        }
        ViewUtils.hide(binding.profileWidget.root)
        ViewUtils.hide(binding.profileLoginContainer.root)
        ViewUtils.show(binding.profileRegisteredContainer.root)
    }

    /**
     * The user's name, accounts and avatar come from the same UserInfo carried in the rendered
     * state.
     */
    private fun showLoggedInState(userInfo: UserInfo) {
        isLoggedIn = true
        binding.settingsDivider1.readingHistoryCard.visibility = View.VISIBLE
        binding.btnSignInOut.text = resources.getString(R.string.myaccount_logout)
        ViewUtils.hide(binding.premiumContainer.btnAlreadyPremiumMember)
        binding.profileWidget.tvUserName.text = userInfo.name
        binding.profileWidget.subscriptionContainer.setAccounts(userInfo.accounts)
        binding.profileWidget.profileImage.run {
            // An empty avatarUrl shows the default drawable directly. Otherwise Glide loads the
            // URL, shows the default drawable as a placeholder and crops the image to a circle.
            if (userInfo.avatarUrl.isNotEmpty()) {
                Glide.with(requireActivity())
                    .load(userInfo.avatarUrl)
                    .placeholder(R.drawable.ic_myaccount_default_avatar)
                    .circleCrop()
                    .into(this)
            } else {
                setImageResource(R.drawable.ic_myaccount_default_avatar)
            }
        }
        ViewUtils.hide(binding.profileLoginContainer.root)
        ViewUtils.hide(binding.profileRegisteredContainer.root)
        ViewUtils.show(binding.profileWidget.root)
    }

    /**
     * apiEndPoint is only displayed as text. The endpoint button navigates to its own screen and
     * does not use this value.
     */
    private fun showExtras(apiEndPoint: String) {
        binding.settingsDivider3.endPointDev.text = apiEndPoint
        binding.llExtras.visibility = View.VISIBLE
        binding.settingsDivider3.btnEndPoint.setOnClickListener {
            findNavController().navigateSafely(MyAccountFragmentDirections.endPoint())
        }

        // A null context or a disabled catalogue leaves both catalogue buttons at whatever
        // visibility they already had.
        if (context?.isCatalogueEnabled() == true) {
            binding.settingsDivider3.btnTeasersCatalogue.visibility = View.VISIBLE
            binding.settingsDivider3.btnTeasersCatalogue.setOnClickListener {
                findNavController().navigateSafely(MyAccountFragmentDirections.teasersCatalogue())
            }
            binding.settingsDivider3.btnArticleCatalogue.visibility = View.VISIBLE
            binding.settingsDivider3.btnArticleCatalogue.setOnClickListener {
                findNavController().navigateSafely(MyAccountFragmentDirections.articleCatalogue())
            }
        }
    }

    /**
     * Events are handled in list order, and each one is consumed right after its branch runs.
     */
    private fun handleUiEvents(events: List<MyAccountUiEvent>) {
        events.forEach { event ->
            when (event.type) {
                UiEventType.AccountDeleted -> {
                    // Reset the account deletion flag
                    findNavController().currentBackStackEntry?.savedStateHandle?.set("account_deleted", false)
                    // The flag is reset before leaving, so the saved-state collector in
                    // onViewCreated does not see true again and re-dispatch DismissAccountDeleted.
                    navigateToRoot(RootNavigationEvent.Dismiss())
                }
                UiEventType.OpenMyDetails -> navigateToDirections(MyAccountFragmentDirections.myDetails())
                UiEventType.OpenMyReadingHistory -> navigateToDirections(MyAccountFragmentDirections.readingHistory())
                UiEventType.OpenMyComments -> navigateToDirections(MyAccountFragmentDirections.comments())
                // Shows the consent form through UmpNavigation instead of the navigation graph.
                UiEventType.OpenEuPrivacyConsent -> umpNavigation.showConsent(true)
                UiEventType.OpenAiNotice -> navigateToDirections(MyAccountFragmentDirections.webContent(WebContentType.AI_NOTICE))
                UiEventType.OpenTermsAndConditions -> navigateToDirections(MyAccountFragmentDirections.webContent(WebContentType.TERMS_AND_CONDITIONS))
                UiEventType.OpenRegistrationLogin -> {
                    // This origin is reused by OpenAlreadyVerifiedAccount and OpenMoreInfo, which
                    // differ only in the AuthEntry they pass.
                    val origin = SsoEventOrigin.MyAccount(Trigger.Screen)
                    navigateTo(FlowNavigationEvent.Sso(origin))
                }
                UiEventType.OpenPrivacyPolicy -> navigateToDirections(MyAccountFragmentDirections.webContent(WebContentType.PRIVACY_POLICY))
                UiEventType.OpenUsPrivacyOptInOptOut -> navigateToDirections(MyAccountFragmentDirections.usPrivacy())
                UiEventType.OpenFeedback -> navigateToDirections(MyAccountFragmentDirections.feedback())
                UiEventType.AlreadyPremiumUser -> {
                    // The same SSO flow as registration login, but tagged with the
                    // ShareSubscription trigger.
                    val origin = SsoEventOrigin.MyAccount(trigger = Trigger.ShareSubscription)
                    navigateTo(FlowNavigationEvent.Sso(origin))
                }
                // The safe cast turns a missing or non-Uri payload into null, so openManagementUri
                // then does nothing.
                UiEventType.OpenManageActiveSubscriptions -> openManagementUri(event.payload as? Uri)
                // These branches cast the payload directly. OpenSubscriptionForm needs a
                // SubscriptionTrigger, OpenAppShareOptions an Intent, and OpenMoreInfo a String.
                UiEventType.OpenSubscriptionForm -> navigateTo(FlowNavigationEvent.Subscription(event.payload as SubscriptionTrigger))
                UiEventType.OpenAppShareOptions -> requireActivity().startActivity(event.payload as Intent)
                UiEventType.OpenDarkModeDialog -> showDarkModeDialog()
                UiEventType.OpenDevOptions -> navigateToDirections(MyAccountFragmentDirections.devOptions())
                UiEventType.OpenAlreadyVerifiedAccount -> navigateTo(FlowNavigationEvent.Sso(
                    origin = SsoEventOrigin.MyAccount(Trigger.Screen),
                    authEntry = AuthEntry.LoginEmail
                ))
                // The String payload is handed to AccountCreated, which becomes the SSO flow's
                // entry point.
                UiEventType.OpenMoreInfo -> navigateTo(FlowNavigationEvent.Sso(
                    SsoEventOrigin.MyAccount(Trigger.Screen),
                    AuthEntry.AccountCreated(event.payload as String)
                ))
            }
            // Consumption happens after the branch runs, so an event is only acknowledged once it
            // has been carried out.
            viewModel.consumeEvent(event)
        }
    }

    private fun styleActionBar() {
        // Applies the default action bar style on each view creation, using the hosting activity.
        ActionBarStyler.style(requireActivity(), ActionBarStyler.Style.Default(requireActivity()))
    }

    private fun showDarkModeDialog() {
        // With no attached activity, no dialog is shown.
        activity?.let { act ->
            DarkModeDialogs.show(act, DarkModeDialogs.build(DarkModeOptions(act)))
        }
    }

    private fun openManagementUri(managementUri: Uri?) {
        managementUri?.let { uri ->
            try {
                // Opens the management URI with any app that handles ACTION_VIEW for it.
                startActivity(Intent(Intent.ACTION_VIEW, uri))
            } catch (e: ActivityNotFoundException) {
                // If no app can open the URI, the exception is logged and the user sees nothing.
                Timber.e(e)
            }
        }
    }
}
