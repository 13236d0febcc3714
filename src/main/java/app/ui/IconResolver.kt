package app.ui

import android.text.TextUtils

object IconResolver {
    /** Parses a hexadecimal code and returns the character it stands for. */
    private fun decodeChar(string: String): String {
        // The hex text becomes a single UTF-16 char, so codes above FFFF are cut to their low 16
        // bits, and non-hex text throws NumberFormatException.
        return string.toLong(16).toInt().toChar().toString()
    }

    fun resolveIcon(icon: String, defaultIcon: String): String {
        // Null or empty icon falls back to defaultIcon, which is returned as given and never
        // decoded.
        return if (!TextUtils.isEmpty(icon)) decodeChar(icon) else defaultIcon
    }
}
