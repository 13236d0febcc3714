/*
 * Initializes remote configuration at startup and copies its values into Crashlytics. initConfig
 * injects the RemoteConfig and IO dispatcher, and init runs synchronously on the calling thread. A
 * background coroutine then fetches values and afterwards writes each key from RemoteConfig.keys
 * with its current value as a Crashlytics custom key.
 */
package com.solrodor.news.initializer

import android.content.Context
import androidx.startup.Initializer
import com.google.firebase.crashlytics.FirebaseCrashlytics
import javax.inject.Inject
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import com.jaltevio.remoteconfig.RemoteConfig

internal class RemoteConfigInitializer : Initializer<Unit> {

    @Inject
    lateinit var remoteConfig: RemoteConfig

    @Inject
    @IoContext
    lateinit var ioContext: CoroutineDispatcher

    override fun dependencies(): List<Class<out Initializer<*>>> {
        return listOf(TimberInitializer::class.java, DependencyGraphInitializer::class.java)
    }

    override fun create(context: Context) {
        initConfig(context)
    }

    private fun initRemoteConfig(context: Context) {
        remoteConfig.init(context, false)
        CoroutineScope(ioContext).launch {
            // setCrashlyticsKeys runs only after fetch returns, so the custom keys record the
            // values present at that point.
            remoteConfig.fetch()
            setCrashlyticsKeys()
        }
    }

    fun initConfig(context: Context) {
        DependencyGraph
            .get(context)
            .inject(this)

        initRemoteConfig(context)
    }

    private fun setCrashlyticsKeys() {
        val crashlytics = FirebaseCrashlytics.getInstance()
        RemoteConfig.keys().forEach { key ->
            crashlytics.setCustomKey(key, remoteConfig.getValue(key))
        }
    }
}
