/*
 * Build identity: version name and code, debug flag and configuration base URL.
 */
package app.ui2

data class AppVersion(
    val versionName: String,
    val versionCode: Int,
    val isDebug: Boolean,
    val configBaseUrl: String
)
