/*
 * Shows the account-deletion confirmation as a bottom-anchored dialog and switches between
 * loading, content and error panels according to the states it receives. The fragment is handed to
 * the view model in onViewCreated as both the event source and the model consumer. Button taps
 * become DeleteAccountEvent values pushed through eventSubject to whichever observer subscribed.
 * Incoming ConfigRepository states arrive through render and side effects through
 * handleSideEffect, and both only change the panels or close the dialog. A Deleted state closes
 * the dialog and passes the user and result on to the navigator.
 */
package com.jaltevio.auth.ui.deleteaccount

import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.view.Window
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import aa.EventSubject
import sociallogin.UserInfo
import com.jaltevio.sharedui.view.GeneralErrorView
import p9.asLifecycleHelper
import rm.R
import rt.DeleteAccountNavigator
import u9.EventSource
import u9.ModelConsumer
import viewbinding.viewBinding
import wm.DialogDeleteAccountBinding
import z9.EventObserver
import z9.EventSubscription

class DeleteAccountDialogFragment :
    BaseDialogFragment(R.layout.dialog_delete_account),
    EventSource<DeleteAccountEvent>,
    ModelConsumer<ConfigRepository.State> {

    private val binding by viewBinding(DialogDeleteAccountBinding::bind)
    private val navigator = DeleteAccountNavigator()
    /**
     * Every tap is emitted here, and subscribe hands observers a subscription to this same
     * subject.
     */
    private val eventSubject = EventSubject.create<DeleteAccountEvent>()
    private val viewModel: DeleteAccountViewModel by viewModels()

    override fun onStart() {
        super.onStart()

        // Window styling waits for onStart, and the safe calls skip it entirely when there is no
        // dialog or no window.
        dialog?.run {
            window?.apply {
                applyDialogWindow()
                setWindowAnimations(R.style.DialogWindowAnimations)
            }
        }
    }

    /**
     * Applies a rounded background and bottom gravity, and takes the width from a dimension. For
     * example, a dimension of 0 gives MATCH_PARENT, while 360 pixels gives exactly 360; the height
     * always wraps the content.
     */
    private fun Window.applyDialogWindow() {
        with(this) {
            with(requireActivity()) {
                setBackgroundDrawable(
                    ContextCompat.getDrawable(
                        this,
                        R.drawable.view_rounded_dialog
                    )
                )
            }

            setGravity(Gravity.BOTTOM)

            // The Window has no resources of its own, so this reads the fragment's resources.
            val preferredDialogWidth = resources.getDimensionPixelSize(R.dimen.login_dialog_min_width)
            setLayout(
                if (preferredDialogWidth == 0) ViewGroup.LayoutParams.MATCH_PARENT else preferredDialogWidth,
                ViewGroup.LayoutParams.WRAP_CONTENT
            )
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The view lifecycle owner is used here, not the fragment's own lifecycle.
        viewModel.bind(this, viewLifecycleOwner.asLifecycleHelper())

        // These taps do not dismiss directly; the dialog closes in render once a Dismissed state
        // arrives.
        binding.btnBack.setOnClickListener { sendEvent(DeleteAccountEvent.Dismiss) }
        binding.btnClose.setOnClickListener { sendEvent(DeleteAccountEvent.Dismiss) }
    }

    private fun closeDialog() {
        dismiss()
    }

    /**
     * INVISIBLE keeps the hidden panels' space, so the dialog keeps its height while loading.
     */
    private fun showLoading() {
        binding.includeProgressBar.visibility = View.VISIBLE
        binding.flContent.visibility = View.INVISIBLE
        binding.generalErrorView.visibility = View.INVISIBLE
    }

    /**
     * A null user still shows the error view, but refreshing then sends nothing.
     */
    private fun showError(userInfo: UserInfo?) {
        binding.run {
            includeProgressBar.visibility = View.INVISIBLE
            flContent.visibility = View.INVISIBLE
            generalErrorView.visibility = View.VISIBLE
            generalErrorView.run {
                setState(1)
                setOnRefreshListener(object : GeneralErrorView.RefreshListener {
                    override fun onRefresh() {
                        // Retry only when the user is known
                        userInfo?.let { sendEvent(DeleteAccountEvent.Delete(it)) }
                    }
                })
            }
        }
    }

    /**
     * The click listener is set again on every Content render, so Delete carries the user from the
     * latest state.
     */
    private fun showContent(userInfo: UserInfo) {
        binding.run {
            includeProgressBar.visibility = View.GONE
            flContent.visibility = View.VISIBLE
            btnDelete.setOnClickListener {
                sendEvent(DeleteAccountEvent.Delete(userInfo))
            }
        }
    }

    /**
     * The dialog is dismissed first, and then this fragment is passed to the navigator as the host
     * for the result screen.
     */
    private fun onDeleteSucceeded(
        userInfo: UserInfo,
        result: Boolean
    ) {
        closeDialog()
        showResult(
            fragment = this@DeleteAccountDialogFragment,
            userInfo = userInfo,
            result = result
        )
    }

    fun sendEvent(event: DeleteAccountEvent) {
        eventSubject.onNext(event)
    }

    fun showResult(fragment: Fragment, userInfo: UserInfo, result: Boolean) {
        navigator.showResult(fragment, userInfo, result)
    }

    override fun subscribe(observer: EventObserver<in DeleteAccountEvent>): EventSubscription {
        return eventSubject.subscribe(observer)
    }

    /**
     * The when covers every state, and Idle leaves the view as it is.
     */
    override fun render(model: ConfigRepository.State) {
        when (model) {
            is ConfigRepository.State.Content -> showContent(model.userInfo)
            is ConfigRepository.State.Deleted -> onDeleteSucceeded(model.userInfo, model.result)
            ConfigRepository.State.Dismissed -> closeDialog()
            ConfigRepository.State.Idle -> Unit
            is ConfigRepository.State.Error -> showError(model.userInfo)
        }
    }

    /**
     * A ShowError side effect shows the same error panel as an Error state, retry included.
     */
    fun handleSideEffect(side: ConfigRepository.SideEffect) {
        when (side) {
            ConfigRepository.SideEffect.Loading -> showLoading()
            is ConfigRepository.SideEffect.ShowError -> showError(side.userInfo)
        }
    }
}
