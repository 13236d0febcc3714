/*
 * Shows the house rules as a Compose screen whose back action pops the navigation stack. The host
 * action bar style is reapplied every time the fragment starts, so it is restored when the user
 * returns here.
 */
package com.jaltevio.articlecomments.ui.rules

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.ViewCompositionStrategy
import androidx.navigation.findNavController
import styling.ActionBarStyler

class ArticleCommentsHouseRulesFragment : HouseRulesBaseFragment() {
	override fun onCreateView(
		inflater: LayoutInflater,
		container: ViewGroup?,
		savedInstanceState: Bundle?,
	): View {
		val composeView = ComposeView(requireContext())
		composeView.apply {
			// Ties disposal of the composition to the lifecycle of the fragment's view.
			setViewCompositionStrategy(ViewCompositionStrategy.DisposeOnViewTreeLifecycleDestroyed)
			setContent {
				HouseRulesContent(
					onBack = {
						findNavController().popBackStack()
					},
				)
			}
		}
		return composeView
	}

	override fun onStart() {
		super.onStart()
		// This runs on every start, not only on creation.
		showHouseRules()
	}

	private fun showHouseRules() {
		ActionBarStyler.style(
			this.requireActivity(),
			ActionBarStyler.Style.Host(this.requireActivity()),
		)
	}
}
