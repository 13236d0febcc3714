/*
 * Shows a single-choice dialog for the app theme. It marks the saved mode, and on a click it saves
 * the new mode, applies it and reports it to analytics. The controller reads ThemePreferences,
 * passes the current mode to ThemePickerDialog, and receives the choice through
 * ThemeChangeListener. Row order in the dialog must match ThemeMode values, because the checked
 * row comes from value and a click goes back through ThemeHelper.fromValue.
 */
package app.theme

import android.content.Context
import android.content.DialogInterface
import android.os.Build
import app.analytics.Tracker2
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.jaltevio.leedslive.R

interface ThemePicker {

    companion object ThemePickerController {
        fun showThemePicker(context: Context, analyticsModule: Tracker2) {
            // A new ThemePreferences is made for each call, and the same one is used both to read
            // and to write in the callback.
            val prefs = ThemePreferences(context)
            val currentThemeMode = prefs.themeMode
            ThemePickerDialog().show2(context, currentThemeMode, object : ThemeChangeListener {
                // The mode is saved before it is applied, so it is already stored if applying it
                // causes activities to be recreated.
                override fun onThemeSelected(themeMode: ThemeMode) {
                    prefs.themeMode = themeMode
                    ThemeHelper.applyTheme(themeMode)
                    sendThemeAnalytics(analyticsModule, themeMode)
                }
            })
        }

        /**
         * Sends one analytics callback per mode through the playerLifecycle tracker.
         */
        private fun sendThemeAnalytics(analyticsModule: Tracker2, themeMode: ThemeMode) {
            val analyticsTracker: Tracker2.PlayerLifecycle = analyticsModule.playerLifecycle()
            if (themeMode == ThemeMode.LightTheme) {
                analyticsTracker.onLightThemeSelected()
            } else if (themeMode == ThemeMode.DarkTheme) {
                analyticsTracker.onDarkThemeSelected()
            } else if (themeMode == ThemeMode.SystemTheme) {
                analyticsTracker.onSystemThemeSelected()
            }
        }
    }

    interface ThemeChangeListener {
        fun onThemeSelected(themeMode: ThemeMode)
    }

    class ThemePickerDialog : ThemePicker {

        /**
         * Row 2's label depends on the OS version, to match ThemeHelper's system branch: follow
         * system on Q and above, battery saver below it.
         */
        private fun getThemeOptions(context: Context): Array<String> {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                return getThemeOptionsQ(context)
            }
            return getLegacyThemeOptions(context)
        }

        private fun getLegacyThemeOptions(context: Context): Array<String> {
            // Index i must hold the label for the ThemeMode whose value is i: 0 light, 1 dark, 2
            // system.
            val themeOptions = arrayOf("", "", "")
            themeOptions[0] = context.resources.getString(R.string.theme_picker_light)
            themeOptions[1] = context.resources.getString(R.string.theme_picker_dark)
            themeOptions[2] = context.resources.getString(R.string.theme_picker_set_by_battery)
            return themeOptions
        }

        private fun getThemeOptionsQ(context: Context): Array<String> {
            val themeOptions = arrayOf("", "", "")
            themeOptions[0] = context.resources.getString(R.string.theme_picker_light)
            themeOptions[1] = context.resources.getString(R.string.theme_picker_dark)
            themeOptions[2] = context.resources.getString(R.string.theme_picker_system_default)
            return themeOptions
        }

        /**
         * Cancel has a null listener, so it only closes the dialog and nothing is saved.
         */
        fun show2(context: Context, currentThemeMode: ThemeMode, listener: ThemeChangeListener) {
            MaterialAlertDialogBuilder(context)
                .setTitle(R.string.theme_picker_title)
                .setNegativeButton(R.string.theme_picker_cancel_btn, null)
                .setSingleChoiceItems(getThemeOptions(context), currentThemeMode.value) { dialogInterface: DialogInterface, which: Int ->
                    val newThemeMode = ThemeHelper.fromValue(which)
                    // This fires on every click, including a click on the row that is already
                    // checked. The same mode is then saved, applied and logged again before the
                    // dialog closes.
                    listener.onThemeSelected(newThemeMode)
                    dialogInterface.dismiss()
                }
                .show()
        }
    }
}
