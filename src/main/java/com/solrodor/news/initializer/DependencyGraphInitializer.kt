/*
 * Forces DependencyGraph to be created at startup, so every initializer that lists this one can
 * inject from it.
 */
package com.solrodor.news.initializer

import android.content.Context
import androidx.startup.Initializer

internal class DependencyGraphInitializer : Initializer<Unit> {

    override fun dependencies(): List<Class<out Initializer<*>>> = emptyList()

    fun initGraph(context: Context) {
        DependencyGraph.get(context)
    }

    override fun create(context: Context) {
        initGraph(context)
    }
}
