/*
 * Hosts the article comments Compose screen inside a fragment and turns the view model's
 * navigation events into actions. onCreateView builds a ComposeView that shows
 * ArticleCommentsScreen. onViewCreated starts collecting viewModel.navigationEvents, and
 * sideEffect routes each event to sign-in, profile, guidelines, back or email handling. The action
 * bar is restyled on every onStart.
 */
package com.jaltevio.articlecomments.ui

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import androidx.compose.runtime.remember
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.ViewCompositionStrategy
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.coroutineScope
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.navigation.fragment.findNavController
import b6.z_2
import com.jaltevio.domain.model.auth.SsoEventOrigin
import dagger.hilt.android.AndroidEntryPoint
import dm.EmailRequest
import fr.FlowNavigation
import fr.ToFlowNavigatable
import fr.navigate
import gm.ArticleCommentsScreen
import ir.NavigationRequest
import javax.inject.Inject
import javax.inject.Provider
import kotlinx.coroutines.launch
import nm.FeedbackHandler
import yt.ActionBarStyler

@AndroidEntryPoint
class ArticleCommentsFragment : Fragment() {

    @Inject
    lateinit var commentsFeedbackHandler: Provider<FeedbackHandler>
    private val viewModel: ArticleCommentsViewModel by viewModels()

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ) = requireContext()
        .let(::ComposeView)
        .apply {
            // The composition is disposed when the view tree's lifecycle is destroyed, which for a
            // fragment is its view lifecycle. It is not disposed when the view merely detaches
            // from the window.
            setViewCompositionStrategy(ViewCompositionStrategy.DisposeOnViewTreeLifecycleDestroyed)
            setContent {
                // Keyed on this ComposeView, so recompositions pass the same lambda instance to
                // the screen instead of a new one each time.
                val navigateBack = remember(this) {
                    { z_2.a(this).f0() }
                }
                ArticleCommentsScreen(navigateBack = navigateBack)
            }
            // This changes the soft input mode of the whole host activity window, not just this
            // fragment's view.
            activity?.window?.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE)
        }

    override fun onStart() {
        super.onStart()
        styleActionBar()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // repeatOnLifecycle cancels collection when the view drops below STARTED and restarts it
        // on return. Events are therefore not handled while the fragment is stopped. Tying it to
        // viewLifecycleOwner ends collection when the view is destroyed.
        viewLifecycleOwner.lifecycleScope.launch {
            repeatOnLifecycle(Lifecycle.State.STARTED) {
                viewModel.navigationEvents.collect { event -> sideEffect(event) }
            }
        }
    }

    private fun styleActionBar() {
        ActionBarStyler.apply(activity = requireActivity(), config = ActionBarStyler.Config.Activity(requireActivity()))
    }

    /**
     * If the host activity does not implement ToFlowNavigatable, the safe cast yields null and the
     * sign-in request is dropped without effect.
     */
    private fun requestSignIn() {
        (activity as? ToFlowNavigatable)?.navigate(
            event = FlowNavigation.SignIn(
                signInOrigin = SsoEventOrigin.Comments
            )
        )
    }

    private fun navigateToProfile(userUuid: String) {
        findNavController().navigate(
            ArticleCommentsDirections.toProfile(
                userUuid = userUuid
            )
        )
    }

    private fun navigateToGuidelines() {
        findNavController().navigate(
            ArticleCommentsDirections.toGuidelines()
        )
    }

    private fun navigateBack() {
        navigate(findNavController(), NavigationRequest.Back())
    }

    private fun sendEmail(request: EmailRequest) {
        // This runs in the fragment's lifecycle scope, not the view's, so the send survives view
        // destruction until the fragment itself is destroyed. Feedback is shown only when
        // sendEmail returns non-null. The handler is obtained from its Provider at that moment.
        lifecycle.coroutineScope.launch {
            viewModel
                .sendEmail(
                    body = request.body
                )
                ?.let(commentsFeedbackHandler.get()::show)
        }
    }

    private fun sideEffect(event: NavigationEvent) {
        when (event) {
            is NavigationEvent.SignIn -> requestSignIn()
            is NavigationEvent.Profile -> navigateToProfile(userUuid = event.userUuid)
            // Guidelines is matched by equality rather than by a type check, unlike the other
            // events.
            NavigationEvent.Guidelines -> navigateToGuidelines()
            is NavigationEvent.Back -> navigateBack()
            is NavigationEvent.SendEmail -> sendEmail(request = event.request)
        }
    }
}
