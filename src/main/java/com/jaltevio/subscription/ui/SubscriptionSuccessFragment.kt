/*
 * Shows a subscription-success screen whose description, primary button and share-app section
 * depend on the login state, read once when the view is created. onCreate registers an SSO result
 * callback through the event relay and asks the view model to load. onViewCreated then styles the
 * action bar, fills the content and builds the entitlement list. The view model supplies the
 * share-app flag, read again on every access, and the propositions that become list items. Close,
 * the logged-in primary button and an SSO success from the subscription origin all leave through
 * dismiss.
 */
package com.jaltevio.subscription.ui

import adapter.EntitlementAdapter
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import androidx.annotation.StringRes
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.lifecycle.Lifecycle
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.LinearLayoutManager
import animation.AnimationView
import callbacks.SsoCallback
import com.jaltevio.domain.model.auth.AuthException
import com.jaltevio.domain.model.auth.SsoEventOrigin
import com.jaltevio.domain.model.auth.Trigger
import sociallogin.UserInfo
import com.jaltevio.navigation.FlowNavigation.FlowNavigationEvent
import com.jaltevio.navigation.ToFlowNavigatable
import com.jaltevio.subscription.R
import com.jaltevio.subscription.databinding.FragmentSubscriptionSuccessBinding
import com.jaltevio.shared.FlavorConfig
import dagger.hilt.android.AndroidEntryPoint
import design.AnimationProvider
import design.R as DesignR
import errors.AuthErrorPresenter
import extensions.hide
import extensions.show
import viewbinding.viewBinding
import javax.inject.Inject
import login.LoginRepository
import model.EntitlementItem
import relay.EventRelay
import styling.ActionBarStyler
import tracking.ValueProposition

@AndroidEntryPoint
class SubscriptionSuccessFragment : BaseFragment(R.layout.fragment_subscription_success) {

    @Inject
    lateinit var animationProvider: AnimationProvider

    @Inject
    lateinit var loginRepository: LoginRepository

    @Inject
    lateinit var flavorConfig: FlavorConfig

    /**
     * Relay that observeSsoResult hands the fragment, lifecycle and callback to.
     */
    private val disposables = EventRelay()

    private val binding: FragmentSubscriptionSuccessBinding by viewBinding(FragmentSubscriptionSuccessBinding::bind)

    private val viewModel: SubscriptionSuccessViewModel by viewModels()

    /**
     * Built on first access and then cached for this fragment instance, so later changes to the
     * view model's propositions are not reflected. Values other than the three handled ones are
     * dropped: COMMENTING plus one unhandled value yields a single item. Every item starts
     * unselected.
     */
    private val propositions: List<EntitlementItem> by lazy {
        viewModel.propositions().mapNotNull {
            when (it) {
                ValueProposition.COMMENTING -> EntitlementItem(
                    title = resources.getString(R.string.register_value_proposition_title_commenting),
                    subtitle = resources.getString(R.string.register_value_proposition_subtitle_commenting),
                    imgRef = DesignR.drawable.ic_auth_comment,
                    trackingProp = it,
                    isSelected = false
                )
                ValueProposition.FOLLOW_TOPICS -> EntitlementItem(
                    title = resources.getString(R.string.register_value_proposition_title_my_news),
                    subtitle = resources.getString(R.string.register_value_proposition_subtitle_my_news),
                    imgRef = DesignR.drawable.ic_auth_my_news,
                    trackingProp = it,
                    isSelected = false
                )
                ValueProposition.SAVE_ARTICLES -> EntitlementItem(
                    title = resources.getString(R.string.register_value_proposition_title_saved_articles),
                    subtitle = resources.getString(R.string.register_value_proposition_subtitle_saved_articles),
                    imgRef = DesignR.drawable.ic_auth_saved_article,
                    trackingProp = it,
                    isSelected = false
                )
                else -> null
            }
        }
    }

    /**
     * Not cached: descriptionRes and updateShareAppSection each query the view model separately.
     */
    private val isShareAppEnabled: Boolean
        get() = viewModel.isShareAppEnabled()

    /**
     * Logged-in users get one of two texts chosen by the share-app flag; logged-out users get one
     * text whatever the flag is.
     */
    @StringRes
    private fun descriptionRes(isLogged: Boolean): Int =
        if (isLogged) {
            if (isShareAppEnabled) R.string.subscription_success_description_logged_with_share_app else R.string.subscription_success_description_logged_no_share_app
        } else {
            R.string.subscription_success_description_not_logged
        }

    fun observeSsoResult(fragment: Fragment?, lifecycle: Lifecycle, callback: SsoCallback) {
        disposables.observeSsoResult(fragment, lifecycle, callback)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Registered in onCreate, before the view exists; the error branch anchors its message on
        // binding.root.
        observeSsoResult(
            this, lifecycle,
            object : SsoCallback {
                override fun onError(error: AuthException) {
                    AuthErrorPresenter.show(error, binding.root, requireActivity())
                }

                override fun onSuccess(userInfo: UserInfo, ssoEventOrigin: SsoEventOrigin) {
                    // SSO successes from any other origin leave the screen open.
                    if (ssoEventOrigin is SsoEventOrigin.Subscription) {
                        dismiss()
                    }
                }
            }
        )

        viewModel.load()
    }
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupSsoHandler()
        // Login state is sampled only here, so a later change shows only after the view is
        // recreated.
        setupContent(loginRepository.isLoggedIn())
        setupEntitlementList()
    }

    private fun setupSsoHandler() {
        // Applies action bar styling, using the activity both as the target and as the host.
        ActionBarStyler.style(requireActivity(), ActionBarStyler.Host.ActivityHost(requireActivity()))
    }

    private fun setupContent(isLogged: Boolean) {
        // The animation view is appended after the layout's existing children.
        addAnimationView()

        binding.btnClose.setOnClickListener {
            dismiss()
        }

        binding.tvDescription.text = getString(descriptionRes(isLogged))

        setupPrimaryButton(isLogged)
        updateShareAppSection(isLogged)
    }

    private fun setupPrimaryButton(isLogged: Boolean) {
        val textRes = if (isLogged) {
            R.string.subscription_success_button_text_logged
        } else {
            R.string.subscription_success_button_text_not_logged
        }

        binding.btnPrimary.text = getString(textRes)
        // Only the logged-in state sets the check icon; logged-out keeps whatever icon the layout
        // defines.
        if (isLogged) {
            binding.btnPrimary.icon = ContextCompat.getDrawable(requireActivity(), DesignR.drawable.ic_small_check)
        }

        if (isLogged) {
            binding.btnPrimary.setOnClickListener { dismiss() }
        } else {
            binding.btnPrimary.setOnClickListener {
                // Requires the host activity to implement ToFlowNavigatable, otherwise the cast
                // throws on tap. The Subscription origin sent here matches the check in onSuccess,
                // so a successful SSO started from this button dismisses this screen.
                val activity = requireActivity() as ToFlowNavigatable
                activity.navigate(
                    FlowNavigationEvent(SsoEventOrigin.Subscription(Trigger.Success))
                )
            }
        }
    }

    private fun addAnimationView() {
        // Fills the parent in both dimensions and starts the provider's animation before being
        // attached.
        val shareView = AnimationView(context)
        shareView.layoutParams = ViewGroup.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.MATCH_PARENT
        )
        shareView.start(animationProvider.animation())
        (binding.root as ViewGroup).addView(shareView)
    }

    private fun updateShareAppSection(isLogged: Boolean) {
        binding.tvShareAppDescription.text = getString(
            if (isLogged) {
                R.string.subscription_success_share_app_description_logged
            } else {
                R.string.subscription_success_share_app_description_not_logged
            }
        )

        binding.tvShareAppSubtitle.text = getString(
            if (isLogged) {
                R.string.subscription_success_share_app_subtitle_logged
            } else {
                R.string.subscription_success_share_app_subtitle_not_logged
            }
        )

        // Both texts are set regardless of the flag; the flag only toggles the section's
        // visibility.
        if (isShareAppEnabled) binding.llShareAppEntitlement.show() else binding.llShareAppEntitlement.hide()
    }

    private fun setupEntitlementList() {
        with(binding.rvEntitlements) {
            // Reading propositions here is what first builds the lazy list, so resources are
            // already available.
            layoutManager = LinearLayoutManager(context)
            adapter = EntitlementAdapter(
                flavorConfig.flavor(),
                propositions,
                R.layout.view_registration_entitlement_item
            )
        }
    }

    /**
     * Single exit used by the close button, the logged-in primary button and a subscription-origin
     * SSO success.
     */
    private fun dismiss() {
        findNavController().f0()
    }
}
