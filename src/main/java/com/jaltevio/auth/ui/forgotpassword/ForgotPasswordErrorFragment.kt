/*
 * Shows the forgot-password error screen. Once the view exists, it sets a header image chosen by
 * the flavor theme and asks the AuthContainerFragment two parent levels up to show its back arrow.
 * The back button then pops this destination off the navigation back stack, which returns the user
 * to the previous destination.
 */
package com.jaltevio.auth.ui.forgotpassword

import android.os.Bundle
import android.view.View
import androidx.navigation.fragment.findNavController
import com.jaltevio.auth.databinding.FragmentForgotPasswordErrorBinding
import com.jaltevio.auth.ui.base.AuthContainerFragment
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject
import disposables.DisposableBag
import rm.R
import ut.ThemedDrawables
import ut.ViewBindingHelper
import com.jaltevio.shared.FlavorConfig

@AndroidEntryPoint
class ForgotPasswordErrorFragment : BaseErrorFragment(R.layout.fragment_forgot_password_error) {

    private val disposableBag = DisposableBag()

    private val binding by ViewBindingHelper.viewBinding(this, FragmentForgotPasswordErrorBinding::bind)

    @Inject
    lateinit var flavorConfig: FlavorConfig

    private fun navigateBack() {
        findNavController().popBackStack()
    }

    private fun onBackClicked(@Suppress("UNUSED_PARAMETER") v: View) =
        navigateBack()

    /**
     * The drawable is resolved against the theme from the injected flavorConfig, so this needs
     * Hilt injection to have finished, which it has by onViewCreated.
     */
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
        // This runs after super.onViewCreated, so the view binding can already resolve
        // headerImage.
        loadHeaderImage()
        (parentFragment?.parentFragment as AuthContainerFragment).showBackArrow()
        binding.backButton.setOnClickListener(::onBackClicked)
    }
}
