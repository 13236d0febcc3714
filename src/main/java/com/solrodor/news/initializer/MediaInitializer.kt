/*
 * Decides once at startup whether MediaService and MediaButtonReceiver should be enabled. create
 * injects ConfigRepository and launches a Main-dispatcher coroutine that waits on
 * ConfigStateHolder for the first Ready state. At that state it enables or disables both
 * components from the media and text-to-speech config, then cancels itself. MediaSetup is returned
 * right away without waiting, and the Realm initializer must have run first.
 */
package com.solrodor.news.initializer

import android.content.ComponentName
import android.content.Context
import android.content.pm.PackageManager
import androidx.media.session.MediaButtonReceiver
import androidx.startup.Initializer
import com.jaltevio.media.MediaService
import config.ConfigState
import config.ConfigStateHolder
import app.resources3.Feature
import io.realm.kotlin.internal.RealmInitializer
import javax.inject.Inject
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.launch
import media.MediaSetup
import repository.ConfigRepository

internal class MediaInitializer : Initializer<MediaSetup> {

    @Inject
    lateinit var configRepository: ConfigRepository

    /**
     * Holds the collecting coroutine so the collector can cancel itself after the first Ready
     * state; it can be read from outside but is only assigned here.
     */
    var bindJob: Job? = null
        private set

    override fun dependencies(): List<Class<out Initializer<*>>> {
        return listOf(DependencyGraphInitializer::class.java, RealmInitializer::class.java)
    }

    override fun create(context: Context): MediaSetup {
        DependencyGraph.get(context).inject(this)

        bindConfigJob(context)

        return MediaSetup
    }

    private fun bindConfigJob(context: Context) {
        // The scope itself is not kept, so bindJob is the only handle for stopping this
        // collection.
        bindJob = CoroutineScope(Dispatchers.Main).launch {
            ConfigStateHolder
                .configState()
                .filter { it is ConfigState.Ready }
                .collectLatest { state ->
                    if (state is ConfigState.Ready) {
                        setComponentsEnabled(context, isAudioEnabled())
                        // Only the first ready state is needed, so stop listening afterwards
                        bindJob?.cancel()
                    }
                }
        }
    }

    private fun setComponentsEnabled(context: Context, isEnabled: Boolean) {
        setComponentEnabled(context, MediaService::class.java, isEnabled)
        setComponentEnabled(context, MediaButtonReceiver::class.java, isEnabled)
    }

    private fun isAudioEnabled(): Boolean {
        // True when either setting is on. For example, media off with text-to-speech on still
        // enables both components.
        return configRepository.isMediaEnabled() || configRepository.isFeatureEnabled(Feature.TEXT_TO_SPEECH)
    }

    /**
     * Writes a component-state change to the package manager; DONT_KILL_APP stops the system from
     * killing the running app process when the setting changes.
     */
    private fun setComponentEnabled(context: Context, componentClass: Class<*>, isEnabled: Boolean) {
        context.packageManager.setComponentEnabledSetting(
            ComponentName(context, componentClass),
            if (isEnabled) {
                PackageManager.COMPONENT_ENABLED_STATE_ENABLED
            } else {
                PackageManager.COMPONENT_ENABLED_STATE_DISABLED
            },
            PackageManager.DONT_KILL_APP,
        )
    }
}
