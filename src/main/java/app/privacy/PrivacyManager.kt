package app.privacy

import android.content.Context
import com.jaltevio.notifications.NotificationSubscriptions
import io.reactivex.Observable
import io.reactivex.subjects.PublishSubject

/**
 * Privacy module. This module is designed to glue all the pieces required for
 * handling privacy but ignore the UI counter part. In addition to basic glue this module
 * also exposes changes to the notifications preference as an [io.reactivex.Observable].
 *
 * @param context Context to be used for persistence.
 * @param urbanAirship The notifications client to update when notifications are toggled.
 */
class PrivacyManager(context: Context, urbanAirship: NotificationSubscriptions) {
    // Preferences are created on first access
    private val storageLazy = lazy(LazyThreadSafetyMode.SYNCHRONIZED) { PrivacyPreferences(context) }

    /**
     * Reads go through the lazy holder, so preferences are opened on first use and only once
     * across threads.
     */
    private val storage: PrivacyPreferences
        get() = storageLazy.value

    private val notifications = urbanAirship

    private val requiredVersion = 1

    private val enabledSubject = PublishSubject.create<Boolean>()

    /**
     * A stored version of 0 (never accepted) is outdated while requiredVersion is 1.
     */
    val isVersionOutdated: Boolean
        get() = requiredVersion > storage.privacyVersion

    val notificationsEnabled: Boolean
        get() = storage.isNotificationsEnabled

    val personalisationEnabled: Boolean
        get() = storage.isPersonalisationEnabled

    /**
     * Consent to personalised adverts is the personalisation setting.
     */
    fun hasConsent(): Boolean = personalisationEnabled

    /**
     * Personalisation is set first; only the notifications change reaches observers.
     */
    fun acceptAll() {
        setPersonalisationEnabled(true)
        setNotificationsEnabled(true)
    }

    /**
     * Only this call records acceptance; enabling consents does not clear isVersionOutdated.
     */
    fun acceptPrivacyVersion() {
        storage.privacyVersion = requiredVersion
    }

    /**
     * Update the current state of notification preferences store and optionally notify observers.
     *
     * @param enabled State to set the notifications to.
     * @param notifyObservers Whether to emit the new state to observers.
     */
    fun setNotificationsEnabled(enabled: Boolean, notifyObservers: Boolean = true) {
        timber.log.Timber.d("Notifications enabled=%s", enabled)
        // Storage and the notifications client are updated before observers see the value, so
        // subscribers read the new state.
        storage.isNotificationsEnabled = enabled
        notifications.setUserNotificationsEnabled(enabled)

        if (notifyObservers) {
            enabledSubject.onNext(enabled)
        }
    }

    fun setPersonalisationEnabled(enabled: Boolean) {
        storage.isPersonalisationEnabled = enabled
    }

    /**
     * hide() exposes the stream without letting callers push values into the subject. Being a
     * PublishSubject, late subscribers get no earlier value.
     */
    fun enabledObservable(): Observable<Boolean> {
        return enabledSubject.hide()
    }
}
