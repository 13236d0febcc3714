/*
 * Keeps the chosen theme as an int in the app's default SharedPreferences.
 */
package app.theme

import android.content.Context
import android.content.SharedPreferences
import android.preference.PreferenceManager

class ThemePreferences(private val context: Context) {
    /**
     * When no value is saved, this reads SystemTheme's value. Any unknown int also maps to
     * SystemTheme through fromValue.
     */
    var themeMode: ThemeMode
        get() = ThemeHelper.fromValue(
            prefs.getInt(
                KEY_THEME,
                ThemeMode.SystemTheme.value
            )
        )
        set(mode) {
            // apply() writes the value to disk in the background, but later reads of this
            // preferences instance see it at once.
            prefs.edit().putInt(KEY_THEME, mode.value).apply()
        }

    /**
     * Defers opening the preferences until themeMode is first used.
     */
    private val lazyPrefs = lazy {
        PreferenceManager.getDefaultSharedPreferences(context)
    }

    private val prefs: SharedPreferences
        get() = lazyPrefs.value

    companion object {
        private const val KEY_THEME = "theme_pref"
    }
}
