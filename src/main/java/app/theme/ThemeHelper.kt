/*
 * Turns a ThemeMode into AppCompat's default night mode, and turns a stored int back into a
 * ThemeMode.
 */
package app.theme

import android.annotation.SuppressLint
import android.os.Build
import androidx.appcompat.app.AppCompatDelegate

object ThemeHelper {

    @JvmStatic
    @SuppressLint("WrongConstant")
    fun applyTheme(themePref: ThemeMode) {
        // Each of the three modes has its own branch, so every ThemeMode sets some night mode.
        if (themePref == ThemeMode.LightTheme) {
            // Launch in light mode
            AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO)
        } else if (themePref == ThemeMode.DarkTheme) {
            //Launch in night mode.
            AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_YES)
        } else if (themePref == ThemeMode.SystemTheme) {
            // Below Q, the system choice falls back to following battery saver. ThemePicker shows
            // the matching label on those versions.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                // Launch app in system default theme
                AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM)
            } else {
                // Launch app following the battery saver setting
                AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_AUTO_BATTERY)
            }
        }
    }

    /**
     * Any int that is not 0 or 1 becomes SystemTheme. For example, 0 gives Light, 1 gives Dark,
     * and 2, -1 or 7 all give SystemTheme. Unknown stored or clicked values therefore never throw.
     */
    fun fromValue(value: Int): ThemeMode {
        return when (value) {
            ThemeMode.LightTheme.value -> {
                ThemeMode.LightTheme
            }
            ThemeMode.DarkTheme.value -> {
                ThemeMode.DarkTheme
            }
            else -> {
                ThemeMode.SystemTheme
            }
        }
    }
}
