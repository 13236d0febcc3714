/*
 * Holds the process-wide database configuration and a logger chosen by its debug flag. init must
 * run before either property is read, because reading an unset lateinit throws.
 */
package com.jaltevio.database

import android.content.Context

import dallerix.MessageLogger

import com.jaltevio.shared.CrashlyticsLogger

object DatabaseConfigurer {

    lateinit var config: Config
    lateinit var logger: MessageLogger

    @JvmStatic
    fun init(config: Config) {
        this.config = config
        this.logger = if (config.isDebug) MessageLogger.ReportingLogger() else MessageLogger.NoOpLogger()
    }

    data class Config(
        private val context: Context,
        val crashlyticsLogger: CrashlyticsLogger,
        val isDebug: Boolean
    )
}
