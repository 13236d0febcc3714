/*
 * Lists the supported sign-in networks with their title, icon and colour resources.
 */
package sociallogin

import com.jaltevio.leedslive.R

/**
 * providerName is mutable and defaults to empty for all four constants; startSocialLogin hands it
 * to the SDK as the provider. Only APPLE overrides textColorResId (default -1) and
 * defaultColorResId (default white).
 */
enum class SocialNetwork(
        val titleResId : Int,
        var providerName: String = "",
        val defaultColorResId : Int = android.R.color.white,
        val iconResId : Int,
        val textColorResId: Int = -1,
        val colorResId : Int) {
    GOOGLE(R.string.trinity_mirror_social_network_google,
            iconResId = R.drawable.ic_sso_google,
            colorResId = R.color.trinity_mirror_google_color),
    FACEBOOK(R.string.trinity_mirror_social_network_facebook,
            iconResId= R.drawable.ic_sso_facebook,
            colorResId = R.color.trinity_mirror_facebook_color),
    TWITTER(R.string.trinity_mirror_social_network_twitter,
            iconResId= R.drawable.ic_sso_twitter,
            colorResId = R.color.trinity_mirror_twitter_color),
    APPLE(titleResId = R.string.trinity_mirror_social_network_apple,
            defaultColorResId = R.color.colorOnPrimary,
            iconResId = R.drawable.ic_sso_apple,
            textColorResId= R.color.colorOnPrimary,
            colorResId =  R.color.trinity_mirror_apple_color);
}
