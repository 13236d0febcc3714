/*
 * Keeps three privacy values in a private SharedPreferences file. Every get reads the file, and
 * every set writes it asynchronously with apply. Values that were never set read as 0 and false,
 * so a fresh install reports version 0 with both toggles off. PrivacyManager requires version 1,
 * so it treats that state as outdated.
 */
package app.privacy

import android.content.Context
import android.content.SharedPreferences

class PrivacyPreferences(context: Context) {

    private val prefs: SharedPreferences = context.getSharedPreferences(
        PRIVACY_PREFS_NAME,
        Context.MODE_PRIVATE
    )

    var privacyVersion: Int
        get() = prefs.getInt(KEY_PRIVACY_VERSION, 0)
        set(value) = prefs.edit()
            .putInt(KEY_PRIVACY_VERSION, value)
            .apply()

    var isNotificationsEnabled: Boolean
        get() = prefs.getBoolean(KEY_NOTIFICATIONS_ENABLED, false)
        set(value) = prefs.edit()
            .putBoolean(KEY_NOTIFICATIONS_ENABLED, value)
            .apply()

    var isPersonalisationEnabled: Boolean
        get() = prefs.getBoolean(KEY_PERSONALISATION_ENABLED, false)
        set(value) = prefs.edit()
            .putBoolean(KEY_PERSONALISATION_ENABLED, value)
            .apply()

    companion object {
        private const val PRIVACY_PREFS_NAME = "privacy_prefs"
        private const val KEY_PRIVACY_VERSION = "KEY_PRIVACY_VERSION"
        private const val KEY_NOTIFICATIONS_ENABLED = "KEY_NOTIFICATIONS_ENABLED"
        private const val KEY_PERSONALISATION_ENABLED = "KEY_PERSONALISATION_ENABLED"
    }
}
