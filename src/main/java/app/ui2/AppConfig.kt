package app.ui2

/**
 * Build details shown on the account screen: version name and code, whether this is a debug
 * build, and the config base URL this build uses.
 */
class AppConfig(
    private val versionName: String,
    private val versionCode: Int,
    private val isDebug: Boolean,
    private val configBaseUrl: String
) {
    fun versionName(): String = versionName

    /** The version code as text, ready to be shown. */
    fun versionCode(): String = versionCode.toString()

    fun isDebug(): Boolean = isDebug

    fun configBaseUrl(): String = configBaseUrl
}
