/*
 * Deletes the local mirror database once per reset request value and records that value in user
 * preferences so later calls skip the work. After a deletion it logs the timing and reports a
 * non-fatal exception through the crash logger. Preferences, database and crash reporting sit
 * behind small interfaces, and create wires the production ones.
 */
package app.article2

import android.content.Context
import app.text.UserPrefManager
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.jaltevio.database.MirrorDatabaseHelper
import kotlin.system.measureTimeMillis
import logging.Logger

class DatabaseReset(
    private val prefs: PrefsStore,
    private val dbWrapper: DatabaseWrapper,
    private val crashlyticsLogger: CrashLogger,
) {

    companion object {
        /**
         * Any stored value other than this one, lower or higher, triggers a reset, because the
         * check is for equality.
         */
        const val DATABASE_RESET_REQUEST_VERSION = 232

        @JvmStatic
        fun create(context: Context, userPrefManager: UserPrefManager) = DatabaseReset(
            UserPrefsStore(userPrefManager),
            MirrorDatabaseWrapper(context),
            CrashlyticsLogger2(),
        )
    }

    fun resetIfNeeded() {
        // With no database there is nothing to delete, so the value is recorded now, which keeps a
        // database created after this point from being deleted by a later call.
        if (!dbWrapper.exists()) {
            Logger.debug("Database does not exists, no need to reset.")
            prefs.setLastResetVersion(DATABASE_RESET_REQUEST_VERSION)
            return
        }

        val lastResetVersion = prefs.getLastResetVersion()

        if (lastResetVersion == DATABASE_RESET_REQUEST_VERSION) {
            Logger.info("Database already reset. (lastResetVersion=$lastResetVersion)")
            return
        }

        // Deletion runs before the value is written, so if delete throws, the stored value stays
        // unchanged and the next call tries again; the timing covers both steps.
        val resetTimeMs = measureTimeMillis {
            dbWrapper.delete()
            prefs.setLastResetVersion(DATABASE_RESET_REQUEST_VERSION)
        }
        val message = "Database reset in ${resetTimeMs}ms, " +
            "due to trouble with appVersion $DATABASE_RESET_REQUEST_VERSION, " +
            "lastResetVersion=$lastResetVersion"
        Logger.info(message)
        // The exception is recorded, not thrown, so the caller carries on normally.
        crashlyticsLogger.logException(ResetException(message))
    }

    interface PrefsStore {
        fun setLastResetVersion(version: Int)
        fun getLastResetVersion(): Int
    }

    private class UserPrefsStore(
        private val userPrefManager: UserPrefManager,
    ) : PrefsStore {
        override fun setLastResetVersion(version: Int) {
            userPrefManager.setResetBelowAppCode(version)
        }

        override fun getLastResetVersion() = userPrefManager.getResetBelowAppCode()
    }

    interface DatabaseWrapper {
        fun exists(): Boolean
        fun delete()
    }

    private class MirrorDatabaseWrapper(private val context: Context) : DatabaseWrapper {
        override fun exists() = MirrorDatabaseHelper.databaseExists(context)

        override fun delete() = MirrorDatabaseHelper.deleteDatabase(context)
    }

    interface CrashLogger {
        fun logException(throwable: Throwable)
    }

    private class CrashlyticsLogger2 : CrashLogger {
        override fun logException(throwable: Throwable) =
            FirebaseCrashlytics.getInstance().recordException(throwable)
    }

    class ResetException(msg: String) : Exception(msg)
}
