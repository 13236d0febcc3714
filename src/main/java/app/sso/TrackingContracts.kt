/*
 * Maps each TeaserPresenter callback onto one SsoEvents call. Attach and detach send the
 * reset-success and login-register-login events, the three position callbacks send errors carrying
 * the position as text, and the two click callbacks send successes with the user's uid, full name
 * and a provider name.
 */
package app.sso

import app.analytics.Tracker2
import sociallogin.SocialConsent
import sociallogin.UserInfo
import teaser.presenter.TeaserPresenter

/**
 * Forwards the SSO screens' analytics calls to the app's SSO tracker: reset success and error,
 * sign-in success and error, registration success and error, and the login-or-register login.
 */
class TrackingContracts(private val ssoEvents: Tracker2.SsoEvents) : TeaserPresenter {

    override fun onAttach() {
        ssoEvents.onResetSuccess()
    }

    override fun onTeaserCountChanged(position: Int) {
        // The position becomes its decimal text, e.g. 3 gives "3".
        ssoEvents.onSignInError(position.toString())
    }

    override fun onCommentCountChanged(position: Int) {
        ssoEvents.onResetError(position.toString())
    }

    override fun onBookmarkClicked(sender: UserInfo, consent: SocialConsent) {
        val provider = providerName(consent)
        // The provider name fills both trailing arguments.
        ssoEvents.onRegisterSuccess(sender.uid, sender.fullName, provider, provider)
    }

    override fun onTagChanged(position: Int) {
        ssoEvents.onRegisterError(position.toString())
    }

    override fun onCommentClicked(sender: UserInfo, consent: SocialConsent) {
        val provider = providerName(consent)
        ssoEvents.onSignInSuccess(sender.uid, sender.fullName, provider, provider)
    }

    override fun onDetach() {
        ssoEvents.onLoginRegLogin()
    }

    /**
     * With no else branch, this when must cover every SocialConsent case to compile; Skipped
     * reports as "email".
     */
    private fun providerName(consent: SocialConsent): String = when (consent) {
        SocialConsent.GoogleConsent -> "google"
        SocialConsent.FacebookConsent -> "facebook"
        SocialConsent.TwitterConsent -> "twitter"
        SocialConsent.AppleConsent -> "apple"
        SocialConsent.Skipped -> "email"
    }
}
