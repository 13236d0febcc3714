package timeformat

import android.content.Context
import androidx.core.os.ConfigurationCompat
import java.util.Locale

/**
 * Gives the locale the app's resources are shown in, read again on every call so a language change
 * applies at once.
 */
class LocaleProvider(private val context: Context) {

    /**
     * This is the first configured locale. An empty locale list falls back to the JVM default.
     */
    fun getLocale(): Locale =
        ConfigurationCompat.getLocales(context.resources.configuration).get(0) ?: Locale.getDefault()
}
