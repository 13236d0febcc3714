/*
 * Exposes remote-config boolean flags as editable pairs. The enabled keys come from the
 * RemoteConfig library, while each value and the dev-mode switch are read from the injected
 * config. Writes go straight back to it.
 */
package app.config

import app.res.DevRemoteConfig
import com.jaltevio.remoteconfig.RemoteConfig

class RemoteConfigRepository(private val remoteConfig: DevRemoteConfig) {
    fun getConfigPairs(): List<ConfigPair> =
        RemoteConfig.getEnabledKeys()
            .map { toConfigPair(it) }

    fun isEnabled(): Boolean = remoteConfig.isDevModeEnabled

    /**
     * Each pair copies the single global dev-mode state, not a per-key setting.
     */
    private fun toConfigPair(key: String): ConfigPair =
        ConfigPair(
            key = key,
            value = remoteConfig.getBoolean(key),
            enabled = remoteConfig.isDevModeEnabled
        )

    fun setFlag(text: String, value: Boolean) {
        remoteConfig.setBoolean(text, value)
    }

    fun setEnabled(enabled: Boolean) {
        remoteConfig.setDevModeEnabled(enabled)
    }

    data class ConfigPair(
        val key: String,
        val value: Boolean,
        val enabled: Boolean
    )
}
