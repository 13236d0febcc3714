/*
 * Matches LoginRadius provider names, which carry a publication-name suffix, to the app's social
 * network and consent types. toSocialProviders filters a provider list and maps the remaining
 * entries through toSocialProvider, dropping any that throw. toProviderKind maps a single provider
 * string to its consent kind.
 */
package app.sso.auth

import com.loginradius.androidsdk.response.socialinterface.Provider
import sociallogin.SocialConsent
import sociallogin.SocialNetwork
import java.util.Locale

object SocialProviderMapper {

  private fun toSocialProvider(
    provider: Provider,
    publicationName: String): SocialNetwork = when {
    // Both sides are lowercased with Locale.UK, so Facebook_Mirror matches the publication mirror.
    // providerName is built from the publication name, not from the provider's own casing.
    provider.name.toLowerCase(Locale.UK)
        == "facebook_$publicationName".toLowerCase(Locale.UK) -> SocialNetwork.FACEBOOK
        .apply { providerName = "facebook_$publicationName" }
    provider.name.toLowerCase(Locale.UK)
        == "google_$publicationName".toLowerCase(Locale.UK) -> SocialNetwork.GOOGLE
        .apply { providerName = "google_$publicationName" }
    provider.name.toLowerCase(Locale.UK)
        == "twitter_$publicationName".toLowerCase(Locale.UK) -> SocialNetwork.TWITTER
        .apply { providerName = "twitter_$publicationName" }
    provider.name.toLowerCase(Locale.UK)
        == "apple_$publicationName".toLowerCase(Locale.UK) -> SocialNetwork.APPLE
        .apply { providerName = "apple_$publicationName" }
    else -> throw IllegalArgumentException("unknown provider ${provider.name}")
  }

  fun toProviderKind(
    provider: String,
    publicationName: String
  ): SocialConsent = when {
    provider.equals("EMAIL", true) -> SocialConsent.Skipped
    // Only the expected name is lowercased, so provider must already be lowercase: with the
    // publication Mirror, facebook_mirror matches but Facebook_mirror throws.
    provider == "facebook_$publicationName".toLowerCase(Locale.UK) ->
      SocialConsent.FacebookConsent
    provider == "twitter_$publicationName".toLowerCase(Locale.UK) ->
      SocialConsent.TwitterConsent
    provider == "google_$publicationName".toLowerCase(Locale.UK) ->
      SocialConsent.GoogleConsent
    provider == "apple_$publicationName".toLowerCase(Locale.UK) ->
      SocialConsent.AppleConsent
    else -> throw IllegalArgumentException("unknown provider: $provider")
  }

  fun toSocialProviders(
    providers: List<Provider>,
    publicationName: String
  ): List<SocialNetwork> =
    providers
        .filterNot { it.name.startsWith("apple_", true) }
        .filter { it.name.contains("_${publicationName}", true) }
        .mapNotNull {
          try {
            toSocialProvider(it, publicationName)
          } catch (e: IllegalArgumentException) {
            null
          }
        }
}
