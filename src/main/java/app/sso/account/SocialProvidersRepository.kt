/*
 * Fetches the app configuration for an API key from the remote service and turns its social-schema
 * providers into SocialNetwork entries for the configured publication. Transport errors reach
 * subscribers as Single errors, while every successful response becomes a success SsoResult.
 */
package app.sso.account

import app.sso.auth.SocialProviderMapper
import app.sso.auth.SsoResult
import com.loginradius.androidsdk.response.config.ConfigResponse
import com.jaltevio.sso.data.api.LoginRadiusRemoteService
import io.reactivex.Single
import sociallogin.SocialNetwork

class SocialProvidersRepository(private val remoteService: LoginRadiusRemoteService.Endpoints, private val publicationName: String) {

    private fun convertProviders(response: ConfigResponse): List<SocialNetwork> {
        val providers = response.socialSchema.providers
        return SocialProviderMapper.toSocialProviders(providers, publicationName)
    }

    /**
     * App-info endpoint path. The API key supplied by the caller selects the configuration.
     */
    private fun buildUrl(): String = "ciam/appInfo"

    fun fetchSocialProviders(apiKey: String): Single<SsoResult<List<SocialNetwork>>> =
            remoteService.socialProviders(buildUrl(), apiKey)
                    .flatMap {
                        val converted = convertProviders(it)
                        Single.just(SsoResult.success(converted))
                    }
}
