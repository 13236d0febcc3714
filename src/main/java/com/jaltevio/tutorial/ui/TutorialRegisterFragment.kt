/*
 * Wires the register step of the tutorial to the view model shared with the hosting activity. Each
 * of the three throttled buttons closes the activity, and the Google and sign-in buttons then
 * forward to the view model. Two phrases in the terms label become links that open the legal pages
 * through the same view model. Click flows are collected in the fragment's lifecycleScope and stop
 * when that scope ends.
 */
package com.jaltevio.tutorial.ui

import android.os.Bundle
import android.view.View
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.lifecycleScope
import clicks.throttledClicks
import com.jaltevio.tutorial.R
import databinding.RegisterBinding
import common.makeLink
import viewbinding.viewBinding
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach

class TutorialRegisterFragment : Fragment(R.layout.tutorial_register_fragment) {

    /**
     * Scoped to the activity, so every tutorial fragment in it gets the same instance.
     */
    private val viewModel: TutorialViewModel by activityViewModels()

    private val binding by viewBinding(RegisterBinding::bind)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        binding.btnTutorialRegisterNotNow
            .throttledClicks()
            .onEach {
                requireActivity().finish()
            }.launchIn(lifecycleScope)

        binding.btnTutorialRegisterGoogle
            .throttledClicks()
            .onEach {
                // finish only requests that the activity close, so the view model call below still
                // runs.
                requireActivity().finish()
                viewModel.continueWithGoogle()
            }.launchIn(lifecycleScope)

        binding.btnTutorialRegisterSignIn
            .throttledClicks()
            .onEach {
                requireActivity().finish()
                viewModel.goToSignIn()
            }.launchIn(lifecycleScope)

        // Links
        val termsAndConditions = getString(R.string.legal_highlight_terms)
        val privacyPolicy = getString(R.string.legal_highlight_privacy)

        val onOpenTermsAction = { viewModel.openTermsAndConditions() }
        val onOpenPrivacyPolicy = { viewModel.openPrivacyPolicy() }
        binding.lblTutorialRegisterTerms.setLinkTextColor(
            ContextCompat.getColor(requireContext(), R.color.colorPrimary)
        )
        // Each highlighted string is paired with the action its link runs, so the text given here
        // has to match what the label shows.
        binding.lblTutorialRegisterTerms.makeLink(
            termsAndConditions to onOpenTermsAction,
            privacyPolicy to onOpenPrivacyPolicy
        )
    }
}
