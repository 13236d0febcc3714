/*
 * Shows the signed-in user's profile. onCreate sets the layout, styles the toolbar and background,
 * wires the clicks, then subscribes to loadUser and routes the result either to bindProfile or to
 * an error row. bindProfile fills the ProfileEntry rows, the provider icons and the avatar.
 * onDestroy disposes the held subscription. The "email us" action reads back the values the
 * entries show, so its body reflects whatever was bound.
 */
package com.jaltevio.sso.profile

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.util.TypedValue
import android.view.Gravity
import android.widget.Button
import android.widget.ImageView
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.Toolbar
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.core.widget.NestedScrollView
import com.google.android.material.elevation.ElevationOverlayProvider
import com.jaltevio.sso.data.email.forgotpassword.JaltevioForgotPasswordActivity
import io.reactivex.Single
import io.reactivex.disposables.Disposable
import java.util.Locale
import app.sso.auth.SsoResult
import app.date.ImageLoader
import app.date.SsoError
import app.date.ToolbarStyler
import logging.Logger
import app.crash.ErrorReporter
import sociallogin.UserInfo
import sso.R
import sso.SsoAccount
import sso.SsoSettings

internal class ProfileActivity : AppCompatActivity() {

    /**
     * Each view lookup runs on first access, so it needs setContentView to have run already.
     */
    private val toolbar: Toolbar by lazy { findViewById(R.id.trinity_mirror_profile_toolbar) }
    private val nestedScrollView: NestedScrollView by lazy { findViewById(R.id.trinity_mirror_profile_nested_scroll_view) }
    private val avatarContainer: CoordinatorLayout by lazy { findViewById(R.id.trinity_mirror_profile_avatar_container) }
    private val avatarView: ImageView by lazy { findViewById(R.id.trinity_mirror_profile_avatar) }
    private val accountsView: MyProfileAccountsView by lazy { findViewById(R.id.trinity_mirror_profile_accounts) }
    private val usernameEntry: ProfileEntry by lazy { findViewById(R.id.trinity_mirror_profile_username) }
    private val firstNameEntry: ProfileEntry by lazy { findViewById(R.id.trinity_mirror_profile_first_name) }
    private val lastNameEntry: ProfileEntry by lazy { findViewById(R.id.trinity_mirror_profile_last_name) }
    private val emailEntry: ProfileEntry by lazy { findViewById(R.id.trinity_mirror_profile_email) }
    private val passwordEntry: ProfileEntry by lazy { findViewById(R.id.trinity_mirror_profile_password) }
    private val emailUsButton: Button by lazy { findViewById(R.id.trinity_mirror_profile_button_email_us) }

    /**
     * RepositoryProvider and ImageLoaderProvider are function objects, so this call syntax invokes
     * them and yields the SsoAccount instance and the configured ImageLoader.
     */
    private val repository by lazy { RepositoryProvider() }
    private val imageLoader by lazy { ImageLoaderProvider() }

    private var subscription: Disposable? = null

    private fun bindListeners() {
        toolbar.setNavigationOnClickListener { onBackPressed() }
        emailUsButton.setOnClickListener { sendEmail() }
        passwordEntry.setOnResetClickListener { openForgotPassword() }
    }

    /**
     * Username and email are shown with icons, the names as plain text rows with an empty icon
     * slot, and the password as a button row whose reset click opens the forgot-password screen.
     */
    private fun bindProfile(user: UserInfo) {
        usernameEntry.showIconField(
            R.drawable.ic_profile_field_account,
            user.nickName,
            "User Name"
        )
        firstNameEntry.showTextField(user.name, "First Name")
        lastNameEntry.showTextField(user.lastName, "Last Name")
        emailEntry.showIconField(
            R.drawable.ic_profile_field_mail,
            user.email,
            "E-Mail"
        )
        passwordEntry.showButtonField(
            R.drawable.ic_profile_field_password,
            "Password"
        )

        accountsView.setAccounts(user.providers)
        showAvatar(user.imageUrl)
    }

    /**
     * Joins three resource strings with a blank line between each. The middle string is a format
     * filled with the entry values in the order username, first name, last name, email. After a
     * failed load these are whatever the entries hold, including the error text in the first-name
     * row.
     */
    private fun buildEmailBody(): String =
        String.format(
            Locale.UK, "%s\n\n%s\n\n%s",
            getString(R.string.trinity_mirror_profile_email_body_line_1),
            getString(
                R.string.trinity_mirror_profile_email_body_line_2,
                usernameEntry.getValueText(),
                firstNameEntry.getValueText(),
                lastNameEntry.getValueText(),
                emailEntry.getValueText()
            ),
            getString(R.string.trinity_mirror_profile_email_body_line_3)
        )

    private fun createDefaultAvatarParams(): CoordinatorLayout.LayoutParams {
        val size =
            resources.getDimensionPixelSize(R.dimen.trinity_mirror_profile_default_avatar_size)

        return CoordinatorLayout.LayoutParams(size, size).apply {
            gravity = Gravity.CENTER
        }
    }

    /**
     * This id must match the anchor that placeAvatar sets on the accounts view.
     */
    private fun createDefaultAvatarView(): ImageView = AppCompatImageView(this).apply {
        id = R.id.trinity_mirror_profile_default_avatar
        fitsSystemWindows = true
    }

    private fun dpToPx(dpValue: Float): Float =
        TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dpValue, resources.displayMetrics)

    /**
     * Background styling applies only when the scroll view has positive start and end margins.
     */
    private fun hasValidMargins(): Boolean {
        val params = nestedScrollView.layoutParams as CoordinatorLayout.LayoutParams

        return params.marginStart > 0 && params.marginEnd > 0
    }

    private fun initViews() {
        setUpToolbar()
        styleBackground()
        bindListeners()
    }

    fun loadProfile(): Single<SsoResult<UserInfo>> = repository.loadUser()

    /**
     * A success is expected to carry a value and a failure an ssoError; otherwise the !! throws.
     */
    private fun onProfileResult(result: SsoResult<UserInfo>) {
        when (result.isSuccess()) {
            true -> bindProfile(result.value!!)
            else -> showLoadError(result.ssoError!!)
        }
    }

    private fun openForgotPassword() {
        val currentEmail = emailEntry.getValueText().toString()

        JaltevioForgotPasswordActivity.start(this, currentEmail)
    }

    /**
     * The parameter shadows the property. The layout's own avatar (this.avatarView) is removed,
     * and the given view is inserted at index 0, behind the container's other children. The
     * accounts row is then anchored bottom-centre to the new view by its id.
     */
    private fun placeAvatar(
        avatarView: ImageView,
        layoutParams: CoordinatorLayout.LayoutParams
    ) {
        avatarContainer.removeView(this.avatarView)
        avatarContainer.addView(avatarView, 0, layoutParams)

        (accountsView.layoutParams as CoordinatorLayout.LayoutParams).apply {
            anchorId = R.id.trinity_mirror_profile_default_avatar
            anchorGravity = Gravity.BOTTOM or Gravity.CENTER
        }
    }

    private fun sendEmail() {
        val title = getString(R.string.trinity_mirror_profile_email_chooser_title)
        val to = getString(R.string.trinity_mirror_profile_email_mailto)
        val subject = getString(R.string.trinity_mirror_profile_email_subject)
        // ACTION_SENDTO with a mailto: URI limits the chooser to apps that handle mailto links;
        // the recipient comes from a string resource.
        val emailIntent = Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:$to"))

        emailIntent.putExtra(Intent.EXTRA_SUBJECT, subject)
        emailIntent.putExtra(Intent.EXTRA_TEXT, buildEmailBody())

        startActivity(Intent.createChooser(emailIntent, title))
    }

    private fun setUpToolbar() {
        // The title is cleared before the toolbar becomes the action bar, so no title text shows;
        // supportActionBar is non-null once setSupportActionBar has run.
        toolbar.title = ""
        setSupportActionBar(toolbar)
        supportActionBar!!.setDisplayHomeAsUpEnabled(true)
        ToolbarStyler.tintToolbarIcons(toolbar)
    }

    /**
     * Logs only the error type and reuses the first-name row to show the message.
     */
    private fun showLoadError(error: SsoError) {
        Logger.error("onError: ${error.errorType}")
        firstNameEntry.showTextField(
            "Could not load user info.",
            "Unexpected error"
        )
    }

    /**
     * A null or empty URL swaps in the bundled default avatar; otherwise the loader draws into the
     * layout's avatar view, with -1 as its second argument.
     */
    private fun showAvatar(avatarUrl: String?) {
        if (avatarUrl.isNullOrEmpty()) {
            placeAvatar(createDefaultAvatarView().apply {
                setImageResource(R.drawable.ic_profile_default_avatar)
            }, createDefaultAvatarParams())
        } else {
            imageLoader.load(avatarUrl, -1, avatarView)
        }
    }

    private fun styleBackground() {
        if (!hasValidMargins()) return

        // Both branches use 8dp. Dark mode blends the elevation overlay for 8dp into the surface
        // colour, while light mode uses the plain surface colour plus a real 8dp elevation. On a
        // screen with density 3.0, dpToPx(8f) gives 24px.
        when (ToolbarStyler.isDarkMode(this)) {
            true -> {
                val elevationOverlayProvider = ElevationOverlayProvider(this)
                val elevationDp = 8f
                val elevationPx = dpToPx(elevationDp)

                nestedScrollView.setBackgroundColor(
                    elevationOverlayProvider.compositeOverlayWithThemeSurfaceColorIfNeeded(elevationPx)
                )
            }
            else -> {
                nestedScrollView.setBackgroundColor(ToolbarStyler.getThemeColor(this, R.attr.colorSurface))

                // View elevation exists only from Lollipop on, so older devices get the colour
                // without a shadow.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    nestedScrollView.elevation = dpToPx(8f)
                }
            }
        }
    }

    private fun logError(exception: Throwable) {
        ErrorReporter.report(exception)
    }

    companion object {
        /**
         * Starts this screen with an explicit intent and no extras; the screen loads the profile
         * itself.
         */
        fun start(context: Context) {
            Intent(context, ProfileActivity::class.java).apply {
                context.startActivity(this)
            }
        }

        private object RepositoryProvider : Function0<SsoAccount> {
            override fun invoke() = SsoAccount.getInstance()
        }

        private object ImageLoaderProvider : Function0<ImageLoader> {
            override fun invoke() = SsoSettings.config.imageLoader
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.jaltevio_sso_activity_profile)
        initViews()

        // Both success and failure results arrive in the first callback. The second callback
        // receives only a stream error, which goes to ErrorReporter and leaves the rows unbound.
        subscription = loadProfile().subscribe(
            { onProfileResult(it) },
            { logError(it) }
        )
    }

    /**
     * Disposing keeps a pending load from calling back into a destroyed activity.
     */
    override fun onDestroy() {
        subscription?.dispose()

        super.onDestroy()
    }
}
