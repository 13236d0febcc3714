/*
 * Shows the feedback screen and wires its click targets. Each click either opens a screen through
 * the injected ContextService and records an analytics event through FeedbackViewModel, or has the
 * view model launch an e-mail app.
 */
package com.jaltevio.myaccount.ui

import android.os.Bundle
import android.view.View
import androidx.fragment.app.viewModels
import app.ui2.ContextService
import app.ui2.R
import com.jaltevio.myaccount.databinding.FragmentFeedbackBinding
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject
import viewbinding.viewBinding

/**
 * Hilt injects navigation when the fragment attaches, so it is set before any click handler can
 * run.
 */
@AndroidEntryPoint
internal class FeedbackFragment : HiltFeedbackFragment(R.layout.fragment_feedback) {
    private val binding by viewBinding(this, FragmentFeedbackBinding::bind)

    private val viewModel: FeedbackViewModel by viewModels()

    @Inject
    lateinit var navigation: ContextService

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Listeners are set here because binding needs the created view.
        bindClickListeners()
    }

    private fun bindClickListeners() {
        // The commenting row's icon opens the commenting rules. The chat row's icon and its
        // clickable area lead to different actions: the icon sends a feedback e-mail, the
        // clickable area opens the editorial complaint.
        binding.commenting.feedbackCustomRowIconSpace.setOnClickListener(this::onRateClick)

        binding.chat.feedbackCustomRowIconSpace.setOnClickListener(this::onEmailClick)
        binding.chat.feedbackCustomRowClickableSpace.setOnClickListener(this::onChatClick)

        binding.feedbackSendBar.feedbackSend.setOnClickListener(this::onSendClick)
    }

    private fun onRateClick(view: View) {
        navigation.openCommentingRules()
        viewModel.openCommenting()
    }

    private fun onEmailClick(view: View) {
        viewModel.sendFeedbackEmail(requireContext())
    }

    private fun onChatClick(view: View) {
        navigation.openEditorialComplaint()
        viewModel.openRating()
    }

    private fun onSendClick(view: View) {
        viewModel.sendEmail(requireContext())
    }

    companion object
}
