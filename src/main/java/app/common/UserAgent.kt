package app.common

import android.os.Build

/**
 * User agent sent with the app's own HTTP calls, e.g. "com.example.app/1.2.3 (Android 13)".
 */
fun getUserAgent(applicationId: String, versionName: String): String {
    // RELEASE is the platform version string, such as "13".
    return "$applicationId/$versionName (Android ${Build.VERSION.RELEASE})"
}
