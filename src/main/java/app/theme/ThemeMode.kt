/*
 * Lists the three theme choices. Each int is the saved preference value and also the row index in
 * the picker dialog.
 */
package app.theme

sealed class ThemeMode(val value: Int) {

    object LightTheme : ThemeMode(0)

    object DarkTheme : ThemeMode(1)

    object SystemTheme : ThemeMode(2)
}
