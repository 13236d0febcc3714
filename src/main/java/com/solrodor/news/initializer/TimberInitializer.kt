/*
 * Plants a LogTree in Timber at startup, with no dependencies, so initializers that list this one
 * have Timber logging ready.
 */
package com.solrodor.news.initializer

import android.content.Context
import androidx.startup.Initializer
import logging.LogTree
import timber.log.Timber

internal class TimberInitializer : Initializer<Unit> {

    override fun dependencies() = emptyList<Class<out Initializer<*>>>()

    fun initTimber(context: Context) {
        Timber.plant(LogTree())
    }

    override fun create(context: Context) {
        initTimber(context)
    }
}
