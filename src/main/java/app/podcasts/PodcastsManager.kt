/*
 * Process-wide switch for the podcasts feature: init stores the flag and a deferred configuration,
 * then enables or disables the podcasts service and media button receiver in the package manager.
 * isEnabled returns false until init runs, while reading config before init throws because
 * configSingle is lateinit.
 */
package app.podcasts

import android.content.ComponentName
import android.content.Context
import android.content.pm.PackageManager
import androidx.media.session.MediaButtonReceiver
import com.jaltevio.podcasts.service.PodcastsService
import io.reactivex.Single

object PodcastsManager {
    private var enabled: Boolean = false
    /**
     * Each read calls blockingGet, subscribing anew and blocking the caller until the Single
     * emits.
     */
    @JvmStatic
    val `config`: PodcastsConfig
        get() = configSingle.blockingGet()!!

    @JvmStatic
    lateinit var configSingle: Single<PodcastsConfig>

    @JvmStatic
    fun init(ctx: Context, enabled: Boolean, configSingle: Single<PodcastsConfig>) {
        this.enabled = enabled
        this.configSingle = configSingle
        setComponentEnabled(ctx, PodcastsService::class.java, enabled)
        setComponentEnabled(ctx, MediaButtonReceiver::class.java, enabled)
    }

    @JvmStatic
    fun isEnabled() = enabled

    private fun setComponentEnabled(context: Context, componentClass: Class<*>, enabled: Boolean) {
        val componentState = if (enabled) PackageManager.COMPONENT_ENABLED_STATE_ENABLED else PackageManager.COMPONENT_ENABLED_STATE_DISABLED
        // DONT_KILL_APP keeps the running process alive when the component state changes.
        context.packageManager.setComponentEnabledSetting(ComponentName(context, componentClass), componentState, PackageManager.DONT_KILL_APP)

    }
}
