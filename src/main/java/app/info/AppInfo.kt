/*
 * Holds an app version as a numeric code and a display name.
 */
package app.info

data class AppInfo(val versionCode: Int, val versionName: String)
