/*
 * Holds the SSO config and remote endpoints in one shared object; initialize must run before
 * either lateinit property is read, which otherwise throws.
 */
package sso

import android.annotation.SuppressLint
import com.jaltevio.sso.data.api.LoginRadiusRemoteService

object SsoSettings {
    @SuppressLint("StaticFieldLeak")
    lateinit var config: SsoConfig
    lateinit var remoteService: LoginRadiusRemoteService.Endpoints

    @JvmStatic
    fun initialize(config: SsoConfig) {

        this.config = config
        // Configured before getEndpoints is called.
        LoginRadiusRemoteService.configure(config.okHttpConfig)
        this.remoteService = LoginRadiusRemoteService.getEndpoints()

        // Trigger Sdk init once the endpoints are ready
        ServiceLocator.getSsoClient()
    }
}
