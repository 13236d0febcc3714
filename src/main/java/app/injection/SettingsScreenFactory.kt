package app.injection

import android.content.Context
import app.analytics.Tracker2
import app.privacy.PrivacyNavigator
import app.sso.SsoServiceProvider
import app.ui2.ContextService

class SettingsScreenFactory {

    /**
     * Builds the settings navigator from the app object graph, with the SSO account of the
     * registered provider (the disabled one when SSO is off); the context is also used later to
     * start activities.
     */
    fun createNavigator(context: Context): ContextService {
        val objectGraph = ObjectGraphProvider.getObjectGraph(context)
        val tracker = objectGraph.get(Tracker2::class.java)
        val ssoService = objectGraph.get(SsoServiceProvider::class.java).ssoService
        val privacyNavigation = PrivacyNavigator()
        return SettingsNavigator(context, ssoService, tracker, privacyNavigation)
    }
}
