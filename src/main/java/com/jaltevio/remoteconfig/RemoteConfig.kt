package com.jaltevio.remoteconfig

import android.content.Context
import io.reactivex.Observable

interface RemoteConfig {

    // Enables or disables debug mode
    fun setDebugMode(appContext: Context, enabled: Boolean)

    // Retrieve a Boolean key/value
    fun getBoolean(key: String): Boolean

    // Retrieve a Long key/value
    fun getLong(key: String): Long

    // Get an event that fires anytime remote config changes
    fun observeChanges(): Observable<Any>

    /**
     * Lists the remote config keys treated as feature flags.
     */
    companion object FeatureKeys {
        // Builds a new list on every call, so callers may keep or change the result freely.
        fun getEnabledKeys() =
            listOf(
                "enable_more_articles",
                "enable_tap_tag_teasers",
                "android_enable_text_teasers")
    }
}
