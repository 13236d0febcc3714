/*
 * Shows a signed-in user's profile and turns taps and auth results into events. The fragment both
 * consumes models and emits events. In onViewCreated, viewModel.bind connects it for the view's
 * lifecycle. Models arrive through accept and are drawn by renderState, while events leave through
 * one subject that observers reach via subscribe. An auth callback registered in onCreate emits
 * UserInfoLoaded only on a successful result. A Loaded model fills the fields and account list,
 * and swaps the avatar between a Glide-loaded image and a generated default view.
 */
package com.jaltevio.myaccount.ui.profile

import android.os.Bundle
import android.util.TypedValue
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.viewModels
import androidx.lifecycle.Lifecycle
import androidx.navigation.fragment.findNavController
import authcallback.AuthCallback
import autherror.AuthExceptionType
import authobserver.LifecycleBinder
import com.bumptech.glide.Glide
import com.google.android.material.appbar.CollapsingToolbarLayout
import com.google.android.material.elevation.ElevationOverlayProvider
import com.jaltevio.domain.model.auth.AuthEntry
import com.jaltevio.domain.model.auth.SsoEventOrigin
import com.jaltevio.domain.model.auth.Trigger
import sociallogin.UserInfo
import databinding.FragmentProfileBinding
import design.ToolbarBinder
import directions.NavigationRequest
import logging.Logger
import mvi.EventSource
import mvi.ModelConsumer
import mvilifecycle.MviLifecycle
import myaccount.R
import navigation.FlowNavigation
import navigation.FlowNavigator
import navigation.ToFlowNavigatable
import observable.Disposable
import observable.Observer
import outcome.Outcome
import outcome.valueOrNull
import subjects.EventSubject
import subjects.EventSubjects
import uiutils.ActionBarStyler
import uiutils.TabletLayoutChecker
import viewbinding.viewBinding

class ProfileFragment : BaseFragment(R.layout.fragment_profile), ModelConsumer,
    EventSource {
    private val lifecycleBinder = LifecycleBinder()
    private val toolbarBinder = ToolbarBinder()
    private val binding: FragmentProfileBinding by viewBinding(FragmentProfileBinding::bind)
    private val viewModel: ProfileViewModel by viewModels()

    /**
     * A single event stream shared by emitEvent and subscribe. It is created with the fragment
     * rather than the view, so it outlives view re-creation.
     */
    private val events: EventSubject<ProfileEvent> = EventSubjects.create()

    /**
     * A new view is built each time the avatar URL is empty. Its fixed id is what loadAvatar later
     * looks up to remove it once a real URL arrives.
     */
    private fun createDefaultAvatarView(): ImageView {
        return AppCompatImageView(requireActivity()).apply {
            id = R.id.trinity_mirror_profile_default_avatar
            fitsSystemWindows = true
        }
    }

    /**
     * Square params from one dimension, centred in the collapsing toolbar. For example, a 96 px
     * dimension gives a 96 by 96 view.
     */
    private fun createAvatarLayoutParams(): CollapsingToolbarLayout.LayoutParams {
        val size = resources.getDimensionPixelSize(R.dimen.trinity_mirror_profile_default_avatar_size)
        return CollapsingToolbarLayout.LayoutParams(
            size,
            size,
        ).apply { gravity = Gravity.CENTER }
    }

    /**
     * Only the user name field shows the failure. The email and password fields keep whatever they
     * displayed before.
     */
    private fun handleAuthError(authExceptionType: AuthExceptionType) {
        Logger.log("onError: $authExceptionType")
        binding.content.userNameField.showError(
            "Could not load user info.",
            "Unexpected error",
        )
    }

    /**
     * The card's layout params must be CoordinatorLayout params or the cast throws. The result is
     * true only when both margins are positive, so a margin on one side counts as none.
     */
    private fun hasHorizontalMargins(): Boolean {
        return (binding.content.contentCard.layoutParams as CoordinatorLayout.LayoutParams).run {
            marginStart > 0 && marginEnd > 0
        }
    }

    private fun navigateBackAfterDelete() {
        findNavController().run {
            // Flag the deletion in the back stack entry's saved state, then leave.
            L()?.h()?.k("account_deleted", true)
            navigateUp()
        }
    }

    /**
     * Keeps one avatar view at index 0 of the collapsing toolbar, either the bound image view or
     * the default one.
     */
    private fun loadAvatar(imageUrl: String?) {
        if (imageUrl.isNullOrEmpty()) {
            // No avatar URL: swap the image view for a default avatar.
            if (binding.avatar.parent == null) return
            createDefaultAvatarView().apply {
                setImageResource(design.R.drawable.ic_profile_default_avatar)
                tag = design.R.drawable.ic_profile_default_avatar.toString()
            }.also { view ->
                replaceAvatar(view, createAvatarLayoutParams())
            }
        } else {
            binding.collapsingToolbar.run {
                // Reverses the swap: the default view is dropped if present, and the original
                // image view goes back at index 0 so Glide loads into an attached view.
                findViewById<View>(R.id.trinity_mirror_profile_default_avatar)?.let { removeView(it) }
                if (binding.avatar.parent == null) addView(binding.avatar, 0)
            }
            with(requireContext()) {
                Glide.with(this).load(imageUrl)
                    .b0(-1)
                    .h()
                    .into(binding.avatar)
            }
        }
    }

    /**
     * Runs for every Loaded model, so all fields, the account list and the avatar are rebound each
     * time. The password value is never shown, only a masked field.
     */
    private fun bindUserInfo(userInfo: UserInfo) {
        binding.content.userNameField.setField(
            R.drawable.ic_profile_field_account,
            userInfo.name,
            "User Name",
        )

        binding.content.emailField.setField(
            R.drawable.ic_profile_field_mail,
            userInfo.email,
            "E-Mail",
        )

        binding.content.passwordField.setMaskedField(
            R.drawable.ic_profile_field_password,
            "Password",
        )

        binding.accountsView.setAccounts(userInfo.accounts)
        loadAvatar(userInfo.avatarUrl)
    }

    private fun replaceAvatar(
        defaultAvatar: ImageView,
        layoutParams: CollapsingToolbarLayout.LayoutParams,
    ) {
        // Index 0 is drawn first, so the avatar stays beneath the toolbar's later children.
        binding.collapsingToolbar.run {
            removeView(binding.avatar)
            // After this swap binding.avatar is no longer attached. loadAvatar puts it back before
            // a later Glide load into it.
            addView(defaultAvatar, 0, layoutParams)
        }
    }

    private fun setClickListeners() {
        // The toolbar's navigation click becomes a Back event instead of navigating directly.
        binding.toolbar.setNavigationOnClickListener {
            emitEvent(ProfileEvent.Back)
        }

        // The reset flow receives whatever text the email field holds at click time. The host
        // activity must implement ToFlowNavigatable, or the cast throws.
        binding.content.passwordField.setOnResetClickListener {
            (requireActivity() as ToFlowNavigatable).navigate(
                FlowNavigation.FlowNavigationEvent(
                    SsoEventOrigin.MyAccount(Trigger.Screen),
                    AuthEntry.ForgotPassword(
                        binding.content.emailField.getValue().toString(),
                    ),
                ),
            )
        }

        // Unlike the toolbar click, this navigates back directly without emitting an event.
        binding.content.actionButton.setOnClickListener {
            FlowNavigator.open(findNavController(), NavigationRequest.Back())
        }
    }

    private fun setupStatusBar() {
        val statusBar = ActionBarStyler.Style.Activity(requireActivity())
        ActionBarStyler.apply(requireActivity(), statusBar)
    }

    private fun setupToolbar() {
        // Passes no title view and an empty title, so only the icon view and the back action are
        // bound. That action navigates up directly.
        configureToolbar(
            activity,
            lifecycle,
            null,
            "",
            binding.toolbarIcon,
        ) {
            findNavController().navigateUp()
        }
    }

    private fun setupToolbarElevation() {
        // A full-width card is left unstyled. With margins on both sides, tablets get an
        // elevation-tinted surface colour, while other devices get a fill colour plus a real
        // elevation.
        if (hasHorizontalMargins()) {
            requireContext().run {
                // 8 dp becomes 8 times the screen density in pixels, for example 24 px at density
                // 3.
                val elevation = 8f.dpToPx()
                if (TabletLayoutChecker.isTablet(this)) {
                    val elevationOverlayProvider = ElevationOverlayProvider(requireContext())
                    val backgroundColor = elevationOverlayProvider.compositeOverlayWithThemeSurfaceColorIfNeeded(
                        elevation,
                    )
                    binding.content.contentCard.setBackgroundColor(backgroundColor)
                } else {
                    binding.content.contentCard.setBackgroundColor(
                        ContextCompat.getColor(this, design.R.color.ContentLayer_Fill),
                    )
                    binding.content.contentCard.elevation = elevation
                }
            }
        }
    }

    /**
     * Every step needs the inflated view, so this runs from onViewCreated and not earlier.
     */
    private fun setupViews() {
        setupStatusBar()
        setupToolbar()
        setupToolbarElevation()
        setClickListeners()
    }

    private fun Float.dpToPx(): Float {
        return TypedValue.applyDimension(
            TypedValue.COMPLEX_UNIT_DIP,
            this,
            resources.displayMetrics,
        )
    }

    /**
     * The single entry point for outgoing events. UI listeners and the auth callback both go
     * through it.
     */
    fun emitEvent(event: ProfileEvent) {
        events.onNext(event)
    }

    fun observeAuth(
        fragment: Fragment?,
        lifecycle: Lifecycle,
        callback: AuthCallback,
    ) {
        lifecycleBinder.bind(fragment, lifecycle, callback)
    }

    fun configureToolbar(
        fragmentActivity: FragmentActivity?,
        lifecycle: Lifecycle,
        titleView: TextView?,
        toolbarTitle: String,
        iconView: AppCompatImageView?,
        onBackPressed: () -> Unit,
    ) {
        toolbarBinder.bind(
            fragmentActivity,
            lifecycle,
            titleView,
            toolbarTitle,
            iconView,
            onBackPressed,
        )
    }

    /**
     * Idle leaves the current views untouched. Each delivered AccountDeleted sets the flag and
     * navigates up again.
     */
    fun renderState(model: ProfileContract.ProfileModel) {
        when (model) {
            is ProfileContract.ProfileModel.Loaded -> bindUserInfo(model.userInfo)
            ProfileContract.ProfileModel.AccountDeleted -> navigateBackAfterDelete()
            ProfileContract.ProfileModel.Idle -> Unit
        }
    }

    /**
     * Observers subscribe to the same subject that emitEvent feeds.
     */
    override fun subscribe(observer: Observer): Disposable = events.subscribe(observer)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Registered against the fragment lifecycle rather than the view lifecycle, so results can
        // arrive while no view exists. They only become events, which never touch the binding.
        observeAuth(
            this,
            lifecycle,
            object : AuthCallback {
                override fun onResult(
                    userInfo: UserInfo,
                    result: Outcome<Boolean, Throwable>,
                ) {
                    // Failed outcomes and a false value are both dropped. Only a true value emits
                    // UserInfoLoaded with the received user info.
                    result.valueOrNull()?.let { success ->
                        if (success)
                            emitEvent(ProfileEvent.UserInfoLoaded(userInfo))
                    }
                }
            },
        )
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View? {
        // Set on the activity window before the layout is inflated, each time a view is created.
        requireActivity().window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)

        return super.onCreateView(layoutInflater, container, savedInstanceState)
    }

    override fun onViewCreated(
        view: View,
        savedInstanceState: Bundle?,
    ) {
        super.onViewCreated(view, savedInstanceState)
        // Connects this fragment as model consumer and event source for the view's lifecycle. It
        // must follow super so that the binding is available when models render.
        viewModel.bind(this, MviLifecycle.from(viewLifecycleOwner))
        setupViews()
    }

    /**
     * An Error only updates the name field. NavigateBack navigates up without the deletion flag
     * that navigateBackAfterDelete sets.
     */
    fun handleSideEffect(sideEffect: ProfileContract.ProfileSideEffect) {
        when (sideEffect) {
            is ProfileContract.ProfileSideEffect.Error -> {
                handleAuthError(sideEffect.authExceptionType)
            }

            ProfileContract.ProfileSideEffect.NavigateBack -> {
                findNavController().navigateUp()
            }

            is ProfileContract.ProfileSideEffect.StartActivity -> {
                startActivity(sideEffect.intent)
            }
        }
    }

    override fun accept(output: Any) {
        // Any output that is not a ProfileModel makes this cast throw a ClassCastException.
        renderState(output as ProfileContract.ProfileModel)
    }
}
