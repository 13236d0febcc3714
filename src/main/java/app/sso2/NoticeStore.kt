/*
 * Holds at most one pending notice string under a single key in a private SharedPreferences file.
 * add overwrites any earlier message, and hasMessage reports whether the key is set. popMessage
 * returns the message and removes it, so callers check hasMessage first.
 */
package app.sso2

import android.content.Context
import android.content.SharedPreferences

interface NoticeStore {
    fun hasMessage(): Boolean
    fun add(message: String)
    fun popMessage(): String

    class SharedPrefsNoticeStore(
        private val context: Context
    ) : NoticeStore {

        private fun preferences(): SharedPreferences {
            return context.getSharedPreferences(
                "trinity.mirror.noticecentre.storage",
                Context.MODE_PRIVATE
            )
        }

        override fun hasMessage(): Boolean {
            return preferences()
                .getString("trinity.mirror.noticecentre.storage.message", null) != null
        }

        override fun add(message: String) {
            preferences().edit()
                .putString("trinity.mirror.noticecentre.storage.message", message)
                .apply()
        }

        /**
         * With no stored message this returns an empty string, and writing null removes the key,
         * so a second pop also gives an empty string.
         */
        override fun popMessage(): String {
            val message = preferences()
                .getString("trinity.mirror.noticecentre.storage.message", "")!!
            preferences().edit()
                .putString("trinity.mirror.noticecentre.storage.message", null)
                .apply()
            return message
        }
    }
}
