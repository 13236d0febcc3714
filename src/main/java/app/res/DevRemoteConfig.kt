/*
 * Backs RemoteConfig with a private SharedPreferences file so values can be set by hand during
 * development; unset booleans read as false and unset longs as -1.
 */
package app.res

import android.content.Context
import app.common.DisposableUtils
import com.jaltevio.remoteconfig.RemoteConfig
import io.reactivex.Observable

class DevRemoteConfig(context: Context) : RemoteConfig {

    private val preferences = context.getSharedPreferences("remote_configs_dev", Context.MODE_PRIVATE)

    val isDevModeEnabled
        get() = preferences.getBoolean("key_dev_mode_enabled", false)

    /**
     * Emits one notification and completes, so observers see no later edits.
     */
    override fun observeChanges(): Observable<Any> = Observable.just(DisposableUtils.NOTIFICATION)

    override fun getBoolean(key: String): Boolean = preferences.getBoolean(key, false)

    override fun getLong(key: String): Long = preferences.getLong(key, -1)

    override fun setDebugMode(appContext: Context, enabled: Boolean) {
        // Ignore
    }

    /**
     * apply writes to disk asynchronously, but reads see the new value at once.
     */
    fun setBoolean(key: String, value: Boolean) = preferences.edit().putBoolean(key, value).apply()

    fun setDevModeEnabled(value: Boolean) = preferences.edit().putBoolean("key_dev_mode_enabled", value).apply()

}
