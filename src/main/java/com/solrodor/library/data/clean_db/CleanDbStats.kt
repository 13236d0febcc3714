/*
 * Stores the times of the last cleanup attempt and the last success in a private SharedPreferences
 * file, reading and writing on each property access.
 */
package com.solrodor.library.data.clean_db

import android.content.Context
import android.content.SharedPreferences

class CleanDbStats(context: Context) {

    /**
     * Opened on first access, so constructing the object touches no storage.
     */
    private val prefs: SharedPreferences by lazy {
        context.getSharedPreferences(
            PREFS_NAME, Context.MODE_PRIVATE)
    }

    /**
     * Reads 0 when never set; apply() writes asynchronously and does not report disk errors.
     */
    var lastAttempt: Long
        get() {
            return prefs.getLong(KEY_LAST_ATTEMPT, 0)
        }
        set(value) {
            prefs.edit().putLong(KEY_LAST_ATTEMPT, value).apply()
        }

    var lastSuccess: Long
        get() {
            return prefs.getLong(KEY_LAST_SUCCESS, 0)
        }
        set(value) {
            prefs.edit().putLong(KEY_LAST_SUCCESS, value).apply()
        }

    companion object {
        private const val PREFS_NAME = "clean_db_stats"
        private const val KEY_LAST_ATTEMPT = "last_attempt"
        private const val KEY_LAST_SUCCESS = "last_success"
    }
}
