/*
 * Declares crash-reporting calls: log lines, custom keys, recorded exceptions and prioritized
 * messages.
 */
package com.jaltevio.shared

interface CrashlyticsLogger {
    fun log(msg: String)
    fun setCustomKey(key: String, value: String)
    fun recordException(throwable: Throwable)
    fun logWithPriority(message: String, priority: Int)


}
