package app.injection

import android.content.Context
import app.analytics.Tracker2
import app.privacy.PrivacyNavigator
import app.ui2.ContextService
import sso.SsoAccount

class SettingsScreenFactory {

    /**
     * Builds the settings navigator from the app object graph; the context is also used later to
     * start activities.
     */
    fun createNavigator(context: Context): ContextService {
        val objectGraph = ObjectGraphProvider.getObjectGraph(context)
        val tracker = objectGraph.get(Tracker2::class.java)
        val ssoService = SsoAccount.getInstance()
        val privacyNavigation = PrivacyNavigator()
        return SettingsNavigator(context, ssoService, tracker, privacyNavigation)
    }
}
