/*
 * Builds the AdvertisingIdHelper for App Startup. It injects the helper and IO dispatcher from
 * DependencyGraph, starts a background coroutine that fetches the advertising ID, and returns the
 * helper at once, so callers can receive it before the ID has arrived.
 */
package com.solrodor.news.initializer

import com.solrodor.news.utils.AdvertisingIdHelper
import android.content.Context
import androidx.startup.Initializer
import javax.inject.Inject
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

internal class AdIdHelperInitializer : Initializer<AdvertisingIdHelper> {

    @Inject
    lateinit var advertisingIdHelper: AdvertisingIdHelper

    @Inject
    @IoContext
    lateinit var ioContext: CoroutineDispatcher

    /**
     * Both must run first: the graph supplies the injected fields, and Timber logging is set up
     * before the fetch starts.
     */
    override fun dependencies(): List<Class<out Initializer<*>>> {
        return listOf(DependencyGraphInitializer::class.java, TimberInitializer::class.java)
    }

    override fun create(context: Context): AdvertisingIdHelper {
        DependencyGraph.get(context).inject(this)
        val helper = advertisingIdHelper
        CoroutineScope(ioContext).launch {
            helper.fetchAdvertisingId(context)
        }
        return helper
    }
}
