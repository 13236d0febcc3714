/*
 * Confirms that a reset was requested and ends the flow. Tapping continue posts an empty
 * "forgot_password_request" fragment result and then pops this destination.
 * ForgotPasswordFragment's listener receives that result and makes the auth container navigate up.
 * The container's back arrow is hidden, so this button is the screen's own way out.
 */
package com.jaltevio.auth.ui.forgotpassword

import android.os.Bundle
import android.view.View
import androidx.core.os.bundleOf
import androidx.fragment.app.setFragmentResult
import androidx.navigation.fragment.findNavController
import com.jaltevio.auth.databinding.FragmentForgotPasswordSuccessBinding
import com.jaltevio.auth.ui.base.AuthContainerFragment
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject
import disposables.DisposableBag
import rm.R
import ut.ThemedDrawables
import ut.ViewBindingHelper
import com.jaltevio.shared.FlavorConfig

@AndroidEntryPoint
class ForgotPasswordSuccessFragment :
    BaseSuccessFragment(R.layout.fragment_forgot_password_success) {

    @Inject
    lateinit var flavorConfig: FlavorConfig

    private val disposableBag = DisposableBag()

    private val binding by ViewBindingHelper.viewBinding(this, FragmentForgotPasswordSuccessBinding::bind)

    private fun onContinueClicked() {
        // The result is set before popping, so it is waiting when the form fragment starts again.
        // The empty bundle matches the listener, which ignores the contents.
        setFragmentResult("forgot_password_request", bundleOf())
        findNavController().popBackStack()
    }

    private fun onDoneClicked(@Suppress("UNUSED_PARAMETER") v: View) =
        onContinueClicked()
    private fun loadHeaderImage() =
        ThemedDrawables.get(
            requireActivity(),
            R.drawable.ic_header_forgot_password,
            flavorConfig.theme()
        ).let {
            binding.headerImage.setImageDrawable(it)
        }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        loadHeaderImage()

        // The click is routed through onDoneClicked, which drops the View and delegates to
        // onContinueClicked.
        binding.continueButton.setOnClickListener(::onDoneClicked)

        (parentFragment?.parentFragment as AuthContainerFragment).hideBackArrow()
    }
}
