/*
 * Shows the user's linked login providers as a horizontal row of icons, and hides the row when
 * there are none. setAccounts clears the row, sets its visibility, sorts the providers with
 * positionComparator and adds one sized, margined icon for each provider. The ACCOUNTS table
 * supplies each provider's order, drawable and accessibility text, so every SocialConsent passed
 * in needs an entry there.
 */
package com.jaltevio.sso.profile

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout
import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import androidx.appcompat.widget.AppCompatImageView
import sociallogin.SocialConsent
import sso.R

class MyProfileAccountsView(
    context: Context,
    attrs: AttributeSet
) : LinearLayout(context, attrs) {

    /**
     * The row starts GONE, so it takes no space until setAccounts receives at least one provider.
     */
    init {
        orientation = HORIZONTAL
        visibility = View.GONE
    }

    /**
     * The icon and its content description both come from the same ACCOUNTS entry, and a provider
     * missing from the table makes the !! throw.
     */
    private fun addAccountView(provider: SocialConsent) {
        val icon = AppCompatImageView(context).apply {
            setImageResource(ACCOUNTS[provider]!!.profileAvatarResId)
            contentDescription =
                resources.getString(ACCOUNTS[provider]!!.contentDescription)
        }

        addView(icon, createIconLayoutParams())
    }

    /**
     * Each icon gets a square box sized by the provider size dimension, with the same margin on
     * all four sides; both values are read from resources on every call.
     */
    private fun createIconLayoutParams(): LayoutParams {
        val margin =
            resources.getDimensionPixelSize(R.dimen.trinity_mirror_profile_account_provider_margin)
        val size =
            resources.getDimensionPixelSize(R.dimen.trinity_mirror_profile_account_provider_size)

        return LayoutParams(size, size).apply {
            setMargins(margin, margin, margin, margin)
        }
    }

    /**
     * This private Boolean overload assigns through View's own Int visibility setter, so it does
     * not call itself.
     */
    private fun setVisibility(value: Boolean) {
        visibility = if (value) View.VISIBLE else View.GONE
    }

    /**
     * Each call replaces the row rather than adding to it. For example, {TwitterConsent,
     * GoogleConsent} sorts by positions 3 and 1 into the Gmail icon followed by the Twitter icon.
     * An empty set leaves the row empty and GONE.
     */
    fun setAccounts(providers: Set<SocialConsent>) {
        removeAllViews()

        setVisibility(providers.isNotEmpty())
        providers.sortedWith(positionComparator).forEach { addAccountView(it) }
    }

    // Orders the providers by their display position
    private val positionComparator: Comparator<SocialConsent> =
        Comparator { left, right -> ACCOUNTS[left]!!.position.compareTo(ACCOUNTS[right]!!.position) }

    private companion object {
        data class AccountInfo(
            val position: Int,
            @DrawableRes
            val profileAvatarResId: Int,
            @StringRes
            val contentDescription: Int
        )

        /**
         * Positions run from 1 to 5 with no ties, so the order is fully fixed; Skipped maps to the
         * mail icon.
         */
        val ACCOUNTS: Map<SocialConsent, AccountInfo> = mapOf(
            SocialConsent.GoogleConsent to
                    AccountInfo(
                        position = 1,
                        profileAvatarResId = R.drawable.ic_profile_account_gmail,
                        contentDescription = R.string.trinity_mirror_profile_content_desc_gmail
                    ),
            SocialConsent.FacebookConsent to
                    AccountInfo(
                        position = 2,
                        profileAvatarResId = R.drawable.ic_profile_account_facebook,
                        contentDescription = R.string.trinity_mirror_profile_content_desc_facebook
                    ),
            SocialConsent.TwitterConsent to
                    AccountInfo(
                        position = 3,
                        profileAvatarResId = R.drawable.ic_profile_account_twitter,
                        contentDescription = R.string.trinity_mirror_profile_content_desc_twitter
                    ),
            SocialConsent.Skipped to
                    AccountInfo(
                        position = 4,
                        profileAvatarResId = R.drawable.ic_profile_account_mail,
                        contentDescription = R.string.trinity_mirror_profile_content_desc_email
                    ),
            SocialConsent.AppleConsent to
                    AccountInfo(
                        position = 5,
                        profileAvatarResId = R.drawable.ic_profile_account_apple,
                        contentDescription = R.string.trinity_mirror_profile_content_desc_apple
                    )
        )
    }
}
