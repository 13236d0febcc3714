/*
 * Adapts the SSO service from the given provider to FragmentHost. isAttached reports the login
 * state, and show opens the SSO centre with the configured tracking origin.
 */
package app.followed

import androidx.fragment.app.FragmentManager
import app.sso.SsoServiceProvider
import app.date.TrackingEvent
import app.ui.FragmentHost

class LoginDialogProvider(
        provider: SsoServiceProvider,
        private val ssoEventOrigin: TrackingEvent.TrackingOrigin,
        private val loginDialogFragmentTag: String
) : FragmentHost {
    /**
     * The service is read once at construction and reused by every call.
     */
    private val loginDialog = provider.ssoService

    override fun isAttached(): Boolean = loginDialog.isLoggedIn()

    override fun show(fragmentManager: FragmentManager) {
        loginDialog.showSsoCentre(ssoEventOrigin, fragmentManager)
    }

    override val tag: String
        get() = loginDialogFragmentTag
}
