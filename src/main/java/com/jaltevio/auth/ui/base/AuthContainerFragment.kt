/*
 * Hosts a nested auth navigation graph whose start screen and start arguments both come from the
 * authEntry in this fragment's navigation arguments. In onViewCreated it passes ssoOrigin to a
 * view model scoped to the parent fragment. It then inflates the nested graph and gives it
 * getDestinationId and buildArguments for the same entry. The close button moves the outer
 * navigation up, and the back arrow moves the nested one. Detaching sends an empty fragment
 * result.
 */
package com.jaltevio.auth.ui.base

import android.os.Bundle
import android.view.View
import androidx.core.os.bundleOf
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.setFragmentResult
import androidx.fragment.app.viewModels
import androidx.navigation.fragment.NavHostFragment
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import com.jaltevio.auth.R
import com.jaltevio.auth.databinding.FragmentAuthContainerBinding
import com.jaltevio.domain.model.auth.AuthEntry
import com.jaltevio.shared.FlavorConfig
import style.ActionBarStyler
import theme.ThemeUtils
import util.hide
import util.show
import viewbinding.viewBinding

class AuthContainerFragment : BaseFragment(R.layout.fragment_auth_container) {

    /**
     * Navigation arguments that supply authEntry and ssoOrigin.
     */
    private val sharedViewModel by navArgs<TopicIdlingResource>()
    private val binding by viewBinding(FragmentAuthContainerBinding::bind)
    /**
     * Scoped to the parent fragment, so it is the parent's instance rather than one owned by this
     * container.
     */
    private val nestedViewModel by viewModels<NestedViewModel>(ownerProducer = { requireParentFragment() })

    lateinit var viewModelFactory: FlavorConfig

    /**
     * Keys must match what the chosen start destination reads. For example, ForgotPassword gets
     * email and displayBackButton=false but no ssoOrigin, while Default gets only ssoOrigin.
     */
    private fun buildArguments(authEntry: AuthEntry) = Bundle().apply {
        val ssoOrigin = sharedViewModel.ssoOrigin
        when (authEntry) {
            is AuthEntry.ForgotPassword -> {
                putString("email", authEntry.email)
                putBoolean("displayBackButton", false)
            }
            AuthEntry.LoginEmail -> {
                putParcelable("ssoOrigin", ssoOrigin)
                putBoolean("displayBackButton", false)
            }
            AuthEntry.Default -> {
                putParcelable("ssoOrigin", ssoOrigin)
            }
            is AuthEntry.AccountCreated -> {
                putParcelable("ssoOrigin", ssoOrigin)
                putString("email", authEntry.email)
            }
        }
    }

    /**
     * Picks the start screen for the same entry that buildArguments handles, so a new entry type
     * needs a branch in both.
     */
    private fun getDestinationId(authEntry: AuthEntry) = when (authEntry) {
        is AuthEntry.ForgotPassword -> R.id.forgotPasswordFragment
        AuthEntry.LoginEmail -> R.id.loginEmailFragment
        AuthEntry.Default -> R.id.fragmentAuthEntry
        is AuthEntry.AccountCreated -> R.id.accountCreatedFragment
    }

    private fun configureStatusBar() {
        // Status bar icons are set light only when the activity is not in dark theme.
        ActionBarStyler.applyStyle(
            requireActivity(),
            ActionBarStyler.Style.StatusBarCallback(requireActivity()),
        )
        val window = requireActivity().window
        ActionBarStyler.setLightStatusBar(
            window = window,
            isLightStatusBar = !ThemeUtils.isDarkTheme(
                requireActivity(),
            ),
        )
    }

    /**
     * Uses the controller that hosts this container, not the nested one.
     */
    fun navigateUp() {
        findNavController().navigateUp()
    }

    fun hideBackArrow() {
        binding.ivBackArrow.hide()
    }

    fun showBackArrow() {
        binding.ivBackArrow.show()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        configureStatusBar()
    }

    override fun onDetach() {
        // The request key alone is the signal because the bundle is empty. It is sent before
        // super.onDetach.
        setFragmentResult("authFragmentDetachedRequestKey", bundleOf())
        super.onDetach()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Done before the nested graph is set.
        nestedViewModel.setSsoOrigin(sharedViewModel.ssoOrigin)
        val navHostFragment = childFragmentManager.findFragmentById(R.id.fcvBottomSheetNavHost) as NavHostFragment
        val navController = navHostFragment.navController
        val inflater = navController.navInflater
        val navGraph = inflater.inflate(R.navigation.nested_auth_flow)
        // The start destination must be set before setGraph, which opens it with the bundle from
        // buildArguments.
        navGraph.setStartDestination(getDestinationId(sharedViewModel.authEntry))
        navController.setGraph(navGraph, buildArguments(sharedViewModel.authEntry))
        with(navHostFragment) {
            // One-shot listener: unregisters itself on the first back stack change
            childFragmentManager.addOnBackStackChangedListener(object : FragmentManager.OnBackStackChangedListener {
                override fun onBackStackChanged() {
                    childFragmentManager.removeOnBackStackChangedListener(this)
                }
            })
        }

        // Closes through the outer controller and leaves the nested flow as a whole.
        binding.closeButton.setOnClickListener { findNavController().navigateUp() }
        // Steps back within the nested graph only.
        binding.ivBackArrow.setOnClickListener { navController.navigateUp() }
    }
}
