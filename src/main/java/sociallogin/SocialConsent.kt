/*
 * Closed set of consent markers, with one object per social network plus Skipped.
 */
package sociallogin

sealed class SocialConsent {
    object GoogleConsent : SocialConsent()
    object TwitterConsent : SocialConsent()
    object FacebookConsent : SocialConsent()
    object AppleConsent : SocialConsent()
    object Skipped : SocialConsent()

    companion object Factory {

        /**
         * Maps each network to its own object and never returns Skipped. The when is exhaustive,
         * so a new SocialNetwork constant needs a branch here.
         */
        fun forNetwork(socialNetwork: SocialNetwork): SocialConsent {
            return when (socialNetwork) {
                SocialNetwork.GOOGLE -> GoogleConsent
                SocialNetwork.FACEBOOK -> FacebookConsent
                SocialNetwork.TWITTER -> TwitterConsent
                SocialNetwork.APPLE -> AppleConsent
            }
        }
    }
}
