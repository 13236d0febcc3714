/*
 * Shows the user's comment history as a Compose screen inside a fragment and opens a tapped
 * article in the comments flow. Back pops the navigation stack. A tap asks the view model to load
 * that article, and a successful load is handed to the host activity. The action bar is restyled
 * to the host style on every start.
 */
package com.jaltevio.articlecomments.ui

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.ViewCompositionStrategy
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import androidx.navigation.findNavController
import com.jaltevio.articlecomments.ui.CommentsHistoryContent
import commentshistory.CommentsHistoryViewModel
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import navigation.FlowNavigation
import navigation.ToFlowNavigatable
import sections.Section
import styling.ActionBarStyler

/**
 * Shows the user's comment history in its own [ComposeView] and opens a tapped
 * article in the comments flow.
 */
class CommentsHistoryFragment : ArticleCommentsBaseFragment() {

	private val viewModel: CommentsHistoryViewModel by viewModels()

	override fun onCreateView(
		inflater: LayoutInflater,
		container: ViewGroup?,
		savedInstanceState: Bundle?,
	): View {
		return ComposeView(requireContext()).apply {
			// The composition is disposed when the view tree's lifecycle owner is destroyed. For a
			// fragment, that owner is the fragment's view lifecycle, so the composition ends with
			// the view.
			setViewCompositionStrategy(ViewCompositionStrategy.DisposeOnViewTreeLifecycleDestroyed)
			setContent {
				CommentsHistoryContent(
					onBack = { findNavController().popBackStack() },
					onArticleClick = { articleId -> openArticle(articleId) },
				)
			}
		}
	}

	override fun onStart() {
		super.onStart()
		// This runs on every start, not only on creation, so coming back to this screen restores
		// the host action bar style.
		initConsent()
	}

	/**
	 * Loads the tapped article and, once it resolves, hands it to the host
	 * [ToFlowNavigatable]; a failed load is ignored.
	 */
	private fun openArticle(articleComposerId: String) {
		// Each tap starts a new collection in the fragment's lifecycleScope, which is cancelled
		// when the fragment is destroyed. Only a successful result navigates. The host activity
		// must implement ToFlowNavigatable, or the cast throws.
		viewModel.fetchArticle(articleComposerId)
			.onEach { result ->
				result
					.onSuccess { articleUi ->
						(requireActivity() as ToFlowNavigatable).navigate(
							FlowNavigation.Comments(
								articleUi = articleUi,
								fromSection = Section.MY_COMMENTS.label(),
							),
						)
					}
			}
			.launchIn(lifecycleScope)
	}

	private fun initConsent() {
		ActionBarStyler.style(
			this.requireActivity(),
			ActionBarStyler.Style.Host(this.requireActivity()),
		)
	}
}
