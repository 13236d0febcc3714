package com.jaltevio.auth.ui.forgotpassword

import android.os.Bundle
import android.view.View
import androidx.fragment.app.setFragmentResultListener
import androidx.fragment.app.viewModels
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import com.jaltevio.auth.databinding.FragmentForgotPasswordBinding
import com.jaltevio.auth.ui.base.AuthContainerFragment
import com.jaltevio.auth.ui.forgotpassword.ForgotPasswordStore.State
import com.jaltevio.domain.model.auth.AuthException
import aa.EventSubject
import an.FormAnalytics
import au.AuthErrorPresenter
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject
import disposables.DisposableBag
import p9.LifecycleHelper
import rm.R
import u9.EventSource
import u9.ModelConsumer
import ut.ViewBindingHelper
import z9.EventObserver
import z9.EventSubscription
import com.jaltevio.shared.FlavorConfig
import ut.ThemedDrawables

@AndroidEntryPoint
class ForgotPasswordFragment :
    BaseFormFragment(R.layout.fragment_forgot_password),
    ModelConsumer<State>,
    EventSource<HomeFeedContract> {

    @Inject
    lateinit var flavorConfig: FlavorConfig

    private val disposableBag = DisposableBag()

    /**
     * These are navigation arguments, not a ViewModel; they supply the back-arrow flag and the
     * saved email used for prefilling.
     */
    private val viewModel: ForgotPasswordContract by navArgs()
    private val sharedViewModel: ForgotPasswordViewModel by viewModels()

    private val binding by ViewBindingHelper.viewBinding(this, FragmentForgotPasswordBinding::bind)

    /**
     * Events passed to postEvent go to every observer registered through subscribe.
     */
    private val events = EventSubject<HomeFeedContract>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The listener is registered in onCreate, so a result set while this fragment is on the
        // back stack is still delivered. The key must match the one used in
        // ForgotPasswordSuccessFragment.
        setFragmentResultListener("forgot_password_request") { requestKey, bundle ->
            handleRequestResult(requestKey, bundle)
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()

        // The isRunning check means stop is only called for a session that is still active.
        if (FormAnalytics.isRunning()) resetAnalytics()
    }

    private fun resetAnalytics() = FormAnalytics.stop()

    /**
     * The key and bundle are ignored, so any result under this key makes the container navigate
     * up.
     */
    private fun handleRequestResult(requestKey: String, bundle: Bundle) {
        (parentFragment?.parentFragment as AuthContainerFragment)
            .navigateUp()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        loadHeaderImage()
        // This fragment is passed as the ModelConsumer, and the view lifecycle is converted
        // through LifecycleHelper, which scopes the binding to the view rather than the fragment.
        sharedViewModel.bind(this, LifecycleHelper.asLifecycle(viewLifecycleOwner))
        val shouldShowBackArrow = viewModel.shouldShowBackArrow()
        (parentFragment?.parentFragment as AuthContainerFragment).apply {
            if (shouldShowBackArrow) {
                this.showBackArrow()
            } else {
                this.hideBackArrow()
            }
        }

        binding.submitButton.setOnClickListener(::onSubmitClicked)
        prefillEmail()
    }

    private fun onSubmitClicked(@Suppress("UNUSED_PARAMETER") v: View) {
        // The text is read only at click time and sent unvalidated; no check is made here for an
        // empty address.
        val email = binding.emailLayout.editText!!.text.toString()
        postEvent(HomeFeedContract.HomeFeedSideEffect(email))
    }

    /**
     * The saved email is written only when the layout has an EditText; otherwise the function does
     * nothing.
     */
    private fun prefillEmail(): Unit =
        if (binding.emailLayout.editText != null) {
            binding.emailLayout.editText!!.setText(
                viewModel.savedEmail()
            )
        } else Unit

    private fun loadHeaderImage() =
        ThemedDrawables.get(
            requireActivity(),
            R.drawable.ic_header_forgot_password,
            flavorConfig.theme()
        ).let {
            binding.headerImage.setImageDrawable(it)
        }

    // region State rendering

    private fun handleError(errorType: State.ErrorType) {
        // Analytics are stopped before branching, so a completed result and an error both end the
        // session.
        resetAnalytics()
        when (errorType) {
            // Failed(Completed) opens the success screen, while Failed(Generic(e)) shows e through
            // AuthErrorPresenter. The else branch casts to Generic.
            State.ErrorType.Completed -> navigateToSuccess()
            else -> showError((errorType as State.ErrorType.Generic).exception)
        }
    }

    private fun navigateToSuccess() {
        findNavController()
            .navigate(ForgotPasswordFragmentDirections.actionToSuccess())
        // Done is posted after the navigation call, so observers see the flow end once the
        // destination has changed.
        postEvent(HomeFeedContract.Done)
    }

    /**
     * The error is anchored to the container's root view, because this fragment is nested two
     * fragments deep.
     */
    private fun showError(authException: AuthException) =
        AuthErrorPresenter.show(
            authException,
            (parentFragment?.parentFragment as AuthContainerFragment)
                .requireView().rootView,
            requireActivity()
        )

    private fun navigateToError() {
        resetAnalytics()
        findNavController()
            .navigate(ForgotPasswordFragmentDirections.actionToError())
        postEvent(HomeFeedContract.Done)
    }

    private fun showSendFeedback() {
        FormAnalytics.sendFeedback(requireActivity(), R.string.trinity_mirror_send)
    }

    fun postEvent(event: HomeFeedContract) = events.onNext(event)

    /**
     * Idle renders nothing; every other state triggers exactly one action.
     */
    override fun render(model: State) {
        when (model) {
            State.Idle -> {
                //no-op
            }
            is State.Failed -> handleError(model.errorType)
            State.SendFeedback -> showSendFeedback()
            State.NavigateToError -> navigateToError()
        }
    }

    override fun subscribe(observer: EventObserver<HomeFeedContract>): EventSubscription =
        events.subscribe(observer)
}
