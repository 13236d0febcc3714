/*
 * Logs an elapsed time with a message, either by passing both to AppUtils.logElapsed or by
 * dropping them.
 */
package dallerix

import app.common.AppUtils

interface MessageLogger {
    fun log(elapsed: Long, msg: String)

    class ReportingLogger : MessageLogger {
        override fun log(elapsed: Long, msg: String) {
            AppUtils.logElapsed(elapsed, msg)
        }
    }

    class NoOpLogger : MessageLogger {
        override fun log(elapsed: Long, msg: String) {}
    }
}
