/*
 * Shows the reading history as a Compose screen inside a fragment and turns its callbacks into
 * navigation. Back goes up the nav graph. A tapped item goes to the view model, whose result flow
 * is collected in the fragment's lifecycle scope, and a successful load opens the article through
 * the host activity.
 */
package com.jaltevio.articlehistory.ui

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.ViewCompositionStrategy
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import androidx.navigation.Navigation
import com.jaltevio.navigation.FlowNavigation
import com.jaltevio.navigation.ToFlowNavigatable
import dagger.hilt.android.AndroidEntryPoint
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import styling.ActionBarStyler
import tracking.ScreenSource

@AndroidEntryPoint
class ArticlesReadHistoryFragment : Fragment() {

    /**
     * Created lazily and scoped to this fragment, so it survives configuration changes while the
     * view is rebuilt.
     */
    private val viewModel: ArticlesReadHistoryViewModel by viewModels()

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View =
        ComposeView(requireContext()).apply {
            // Disposes the composition when the fragment's view is destroyed, not when the view
            // detaches from the window.
            setViewCompositionStrategy(ViewCompositionStrategy.DisposeOnViewTreeLifecycleDestroyed)
            setContent {
                // Each tap starts a new collection, so repeated taps can run loads side by side;
                // the host activity must implement ToFlowNavigatable or the cast throws.
                ArticlesReadHistoryScreen(
                    onBackPressed = {
                        Navigation.findNavController(this).navigateUp()
                    },
                    onItemClicked = { articleId ->
                        viewModel.loadArticle(articleId)
                            .onEach { result ->
                                // Failed lookups are ignored; only a loaded article opens.
                                result.onSuccess { article ->
                                    (requireActivity() as ToFlowNavigatable).navigate(
                                        FlowNavigation.Article(
                                            article = article,
                                            sourceScreen = ScreenSource.READING_HISTORY.trackingName()
                                        )
                                    )
                                }
                            }.launchIn(lifecycleScope)
                    }
                )
            }
        }

    override fun onStart() {
        super.onStart()
        // Runs on every start, so the action bar is restyled when the user returns here.
        setupActivityListener()
    }

    private fun setupActivityListener() {
        ActionBarStyler.style(requireActivity(),
            ActionBarStyler.Style.ForActivity(requireActivity()))
    }
}
