package sociallogin

import sso.ColorRes
import sso.ProgressProvider
import app.airship.StringRes

enum class SocialNetwork(
        val titleResId : Int,
        var providerName: String = "",
        val defaultColorResId : Int = android.R.color.white,
        val iconResId : Int,
        val textColorResId: Int = -1,
        val colorResId : Int) {
    GOOGLE(StringRes.trinity_mirror_social_network_google,
            iconResId = ProgressProvider.ic_sso_google,
            colorResId = ColorRes.trinity_mirror_google_color),
    FACEBOOK(StringRes.trinity_mirror_social_network_facebook,
            iconResId= ProgressProvider.ic_sso_facebook,
            colorResId = ColorRes.trinity_mirror_facebook_color),
    TWITTER(StringRes.trinity_mirror_social_network_twitter,
            iconResId= ProgressProvider.ic_sso_twitter,
            colorResId = ColorRes.trinity_mirror_twitter_color),
    APPLE(titleResId = StringRes.trinity_mirror_social_network_apple,
            defaultColorResId = ColorRes.colorOnPrimary,
            iconResId = ProgressProvider.ic_sso_apple,
            textColorResId= ColorRes.colorOnPrimary,
            colorResId =  ColorRes.trinity_mirror_apple_color);
}
