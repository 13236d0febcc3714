/*
 * Shows the welcome screen of the tutorial. The Fragment constructor inflates the layout, and the
 * viewBinding delegate binds it. onViewCreated then loads a Lottie animation into
 * lavTutorialWelcome and passes it tinting rules from prepareLottieTinting.
 */
package com.jaltevio.tutorial.ui

import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment
import com.jaltevio.tutorial.R
import databinding.TutorialWelcomeBinding
import common.applyLottieTinting
import viewbinding.viewBinding
import app.keypath.KeyPathParams
import app.keypath.KeyPathRangeParams

class TutorialWelcomeFragment : Fragment(R.layout.tutorial_welcome_fragment) {

    private val binding by viewBinding(TutorialWelcomeBinding::bind)

    override fun onViewCreated(view: View, bundle: Bundle?) {
        super.onViewCreated(view, bundle)
        // The tinting rules are passed as a function reference, not as a list, so applyLottieTinting
        // decides when they are built.
        binding.lavTutorialWelcome.applyLottieTinting(R.raw.lottie_tutorial_welcome, ::prepareLottieTinting)
    }

    /**
     * The first list matches Fill 1 under two layers, at any depth through the "**" wildcard. The
     * second gives two ranges of NavigationBar Outlines, 1..35 and 36..45, which together cover
     * 1..45 without overlap. Only the second range sets the extra flag.
     */
    private fun prepareLottieTinting(): Pair<List<KeyPathParams>, List<KeyPathRangeParams>> = listOf(
        KeyPathParams("PoliticsTopic Outlines", "**", "Fill 1"),
        KeyPathParams("Selector Outlines", "**", "Fill 1")
    ) to listOf(
        KeyPathRangeParams("NavigationBar Outlines", "Group", "Fill 1", 36..45),
        KeyPathRangeParams("NavigationBar Outlines", "Group", "Fill 1", 1..35, true)
    )
}
