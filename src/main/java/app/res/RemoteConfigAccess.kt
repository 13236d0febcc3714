/*
 * Passes through the enabled keys reported by RemoteConfig.
 */
package app.res

import com.jaltevio.remoteconfig.RemoteConfig

object RemoteConfigAccess {

    fun getKeys(): List<String> {
        return RemoteConfig.getEnabledKeys()
    }

}
