/*
 * Exposes the privacy manager's notification setting through ConfigService, passing reads, writes
 * and the change stream straight through.
 */
package app.injection

import app.privacy.PrivacyManager
import app.ui2.ConfigService
import io.reactivex.Observable

class PrivacySettingsAdapter(private val privacyModule: PrivacyManager) : ConfigService {

    override fun observeNotificationsEnabled(): Observable<Boolean> {
        return privacyModule.enabledObservable()
    }

    override fun setNotificationsEnabled(enabled: Boolean) {
        // The second argument is always false from this adapter.
        privacyModule.setNotificationsEnabled(enabled, false)
    }

    override fun isNotificationsEnabled(): Boolean {
        return privacyModule.notificationsEnabled
    }

}
