/*
 * Persists feature state in one private SharedPreferences file: the last-shown timestamp under a
 * fixed key, and each feature's enabled flag under its id written as a decimal string.
 */
package app.resources3

import android.content.Context
import android.content.SharedPreferences

class FeaturePrefs(context: Context) {

    companion object {
        private const val PREF_KEY = "feature_discovery_prefs"
        private const val KEY_TIMESTAMP = "key_timestamp"
    }

    /**
     * Opened lazily, so the file is first opened when a getter or setter runs.
     */
    private val sharedPreferences: SharedPreferences by lazy {
        context.getSharedPreferences(PREF_KEY, Context.MODE_PRIVATE)
    }

    fun getLastShownTime() = sharedPreferences.getLong(KEY_TIMESTAMP, 0)
    /**
     * apply() writes to disk asynchronously, but a read right after still sees the new value.
     */
    fun setLastShownTime(time: Long) = sharedPreferences.edit().putLong(KEY_TIMESTAMP, time).apply()

    private fun putEnabled(featureId: Int, enabled: Boolean) {
        sharedPreferences.edit().putBoolean(featureId.toString(), enabled).apply()
    }

    /**
     * Features that were never written default to enabled.
     */
    fun isEnabled(featureId: Int) = sharedPreferences.getBoolean(featureId.toString(), true)
    fun disable(featureId: Int) = putEnabled(featureId, false)
    fun enable(featureId: Int) = putEnabled(featureId, true)
}
