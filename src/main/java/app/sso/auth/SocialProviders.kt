package app.sso.auth

import app.common.ExpiringCache
import app.sso.account.SocialProvidersRepository
import io.reactivex.Maybe
import sociallogin.SocialConsent
import sociallogin.SocialNetwork
import sso.SsoSettings

/**
 * Exposes list of providers and response error
 */
object SocialProviders {
    // Cached providers expire after one day.
    private val providersCache: ExpiringCache<List<SocialNetwork>> =
        ExpiringCache<List<SocialNetwork>>(ttlMillis = 86400000L)

    private fun filterSocial(accountType: SocialConsent, networks: List<SocialNetwork>): Maybe<SocialNetwork> {
        // Returns the first network whose AccountType matches; later matches are ignored.
        val socialType = networks.find { SocialConsent.forNetwork(it) === accountType }
        return if (socialType != null) Maybe.just(socialType) else Maybe.empty()
    }

    /**
     * Empty when the request fails or no provider maps to accountType; failure details are dropped
     * here.
     */
    fun getSocialProvider(accountType: SocialConsent): Maybe<SocialNetwork> {
        return getSocialProviders()
            .flatMap<SocialNetwork>(
                { result ->
                    if (result.isSuccess()) filterSocial(accountType, result.value!!) else Maybe.empty<SocialNetwork>()
                })
    }

    // Returns immediately if the cache holds the providers, otherwise requests them from the remote service.
    fun getSocialProviders(): Maybe<SsoResult<List<SocialNetwork>>> {
        // Any fixed key works here because the cache holds a single list.
        val socialProviders: List<SocialNetwork>? = providersCache["providers"]
        if (socialProviders != null) {
            // Cache is valid. Returning the cached list of providers.
            return Maybe.just(SsoResult.success(socialProviders))
        }

        // Otherwise it will fetch the new list.
        return SocialProvidersRepository(SsoSettings.remoteService, SsoSettings.config.publicationName)
            .fetchSocialProviders(SsoSettings.config.apiKey)
            .doOnSuccess { result ->
                if (result.isSuccess()) {
                    // update cache only for success result
                    providersCache.put("providers", result.value!!)
                }
            }
            .toMaybe()
    }
}
