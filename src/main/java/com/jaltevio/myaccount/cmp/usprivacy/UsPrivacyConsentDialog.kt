/*
 * Shows a dialog that cannot be cancelled, asking the user to accept or reject US privacy consent,
 * with inline links to the privacy policy and the terms. The view binding is created in
 * onCreateView and released in onDestroyView. The NavController is taken from the host activity's
 * primary navigation fragment so that tapping a link can navigate. Either button records the
 * choice through the view model and then dismisses the dialog.
 */
package com.jaltevio.myaccount.cmp.usprivacy

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.viewModels
import androidx.navigation.NavController
import androidx.navigation.fragment.NavHostFragment
import com.jaltevio.navigation.model.WebContentType
import fr.navigate
import ir.NavigationRequest
import ot.R
import ut.addHyperlinks
import com.jaltevio.myaccount.cmp.usprivacy.UsPrivacyConsentDialogBinding
import vs.findActivity

class UsPrivacyConsentDialog : BaseDialogFragment() {

    private val viewModel by viewModels<UsPrivacyConsentViewModel>()

    private var navController: NavController? = null
    private var binding: UsPrivacyConsentDialogBinding? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NO_TITLE, R.style.BaseThemeDialog)
        // Back presses and outside taps do nothing, so the dialog closes only through one of the
        // two buttons.
        isCancelable = false
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View? {
        binding = UsPrivacyConsentDialogBinding.inflate(inflater)
        // Must run after binding is assigned, since it reads binding; the link lambdas read
        // navController only when tapped, so assigning it below is fine.
        setupLinkText()
        binding?.run {
            acceptButton.setOnClickListener(::acceptConsent)
            rejectButton.setOnClickListener(::rejectConsent)
        }
        // The casts throw if the context's activity is not a FragmentActivity or its primary
        // navigation fragment is not a NavHostFragment.
        navController = ((context?.findActivity() as FragmentActivity)
            .supportFragmentManager
            .primaryNavigationFragment as NavHostFragment).navController
        return binding?.root
    }

    private fun setupLinkText() = binding?.message?.run {
        text = resources.getString(R.string.ccpa_consent_form_message)
        setLinkTextColor(
            ContextCompat.getColor(
                context,
                R.color.BackgroundLayer_HighlightedForeground
            )
        )
        addHyperlinks(
            arrayOf(
                resources.getString(R.string.ccpa_consent_form_privacy_policy) to {
                    navController?.navigate(
                        NavigationRequest.WebContent(WebContentType.PRIVACY_POLICY)
                    )
                },
                resources.getString(R.string.ccpa_consent_form_terms) to {
                    navController?.navigate(
                        NavigationRequest.WebContent(WebContentType.TERMS_AND_CONDITIONS)
                    )
                }
            ),
            false
        )
    }

    private fun acceptConsent(view: View) {
        viewModel.setConsent(hasConsent = true)
        dismiss()
    }

    private fun rejectConsent(view: View) {
        viewModel.setConsent(hasConsent = false)
        dismiss()
    }

    override fun onDestroyView() {
        // Cleared before super so the fragment holds no reference to the destroyed view hierarchy.
        binding = null
        super.onDestroyView()
    }
}
