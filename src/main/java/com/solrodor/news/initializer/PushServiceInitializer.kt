/*
 * Injects the NotificationsServiceProvider from DependencyGraph and initializes it synchronously
 * during App Startup.
 */
package com.solrodor.news.initializer

import android.content.Context
import androidx.startup.Initializer
import javax.inject.Inject
import notifications.NotificationsServiceProvider

internal class PushServiceInitializer : Initializer<Unit> {

    @Inject
    lateinit var notificationsServiceProvider: NotificationsServiceProvider

    override fun dependencies() = listOf(DependencyGraphInitializer::class.java)

    /**
     * Injection must come before initialize, because the provider field is lateinit and stays
     * unset until then.
     */
    fun initPushService(context: Context) {
        DependencyGraph.get(context).inject(this)
        notificationsServiceProvider.initialize()
    }

    override fun create(context: Context) {
        initPushService(context)
    }
}
