/*
 * Persists one user's profile in a private SharedPreferences file and reads it back as an
 * SsoResult. saveUserInfo joins the social providers into one comma-separated string and stores
 * the verified flag as an int. getStoredUserInfo reverses both and fills missing strings with
 * empty text. Any entry in the file counts as a stored user.
 */
package app.sso2

import android.content.Context
import android.content.SharedPreferences
import app.date.SsoError
import app.sso.auth.SsoResult
import sociallogin.SocialConsent
import sociallogin.UserInfo
import sso.R

class SharedPrefsUserStore(
    private val context: Context
) : UserInfoStore {

    private fun preferences(): SharedPreferences {
        return context.getSharedPreferences(
            "trinity.mirror.user.preferences",
            Context.MODE_PRIVATE
        )
    }

    /**
     * This is true as soon as the file holds any key, not only a full profile; hasStoredUser and
     * getStoredUserInfo both rely on it.
     */
    private fun hasAnyPreferences(): Boolean {
        return preferences().all.isNotEmpty()
    }

    /**
     * This must stay the exact inverse of parseProvider, because a key it does not know makes
     * getStoredUserInfo throw. The when has no else, so it covers every SocialConsent case.
     */
    private fun providerKey(provider: SocialConsent): String {
        return when (provider) {
            SocialConsent.FacebookConsent -> "trinity.mirror.user.providers.facebook"
            SocialConsent.GoogleConsent -> "trinity.mirror.user.providers.gmail"
            SocialConsent.TwitterConsent -> "trinity.mirror.user.providers.twitter"
            SocialConsent.Skipped -> "trinity.mirror.user.providers.email"
            SocialConsent.AppleConsent -> "trinity.mirror.user.providers.apple"
        }
    }

    /**
     * For example, FacebookConsent and AppleConsent give the facebook key and the apple key joined
     * by one comma, and an empty set gives an empty string.
     */
    private fun joinProviders(providers: Set<SocialConsent>): String {
        return providers.joinToString(",") { providerKey(it) }
    }

    /**
     * Null or empty text means no providers, which is how an empty set saved by joinProviders
     * comes back; duplicate keys collapse in the set.
     */
    private fun parseProviders(providers: String?): Set<SocialConsent> {
        if (providers == null || providers.isEmpty()) {
            return emptySet()
        }
        return providers.split(",").map(this::parseProvider).toSet()
    }

    /**
     * Unknown text throws IllegalArgumentException, which getStoredUserInfo does not catch.
     */
    private fun parseProvider(provider: String): SocialConsent {
        return when (provider) {
            "trinity.mirror.user.providers.facebook" -> SocialConsent.FacebookConsent
            "trinity.mirror.user.providers.gmail" -> SocialConsent.GoogleConsent
            "trinity.mirror.user.providers.twitter" -> SocialConsent.TwitterConsent
            "trinity.mirror.user.providers.email" -> SocialConsent.Skipped
            "trinity.mirror.user.providers.apple" -> SocialConsent.AppleConsent
            else -> throw IllegalArgumentException("Unknown input: $provider")
        }
    }

    override fun hasStoredUser(): Boolean {
        return hasAnyPreferences()
    }

    override fun getStoredUserInfo(): SsoResult<UserInfo> {
        // With nothing stored, the result is a failure carrying code 0 and the generic error
        // label.
        if (!hasAnyPreferences()) {
            val error = SsoError.SsoErrorBuilder(0)
                .addLabel(context.getString(R.string.trinity_mirror_error_generic_error))
                .build()
            return SsoResult.failure<UserInfo>(error)
        }
        val prefs = preferences()
        // Keys absent from the file read as empty text, so a partly written file still yields a
        // UserInfo.
        val email = prefs.getString("trinity.mirror.user.email", "")
        val name = prefs.getString("trinity.mirror.user.name", "")
        val lastName = prefs.getString("trinity.mirror.user.lastName", "")
        val imageUrl = prefs.getString("trinity.mirror.user.imageUrl", "")
        val nickname = prefs.getString("trinity.mirror.user.nickname", "")
        val uid = prefs.getString("trinity.mirror.user.uid", "")
        val providersString = prefs.getString("trinity.mirror.user.providers", "")
        val providers: Set<SocialConsent> = parseProviders(providersString)
        // A missing state reads as 0, so the user is treated as unverified.
        val verifiedState: Int = prefs.getInt("trinity.mirror.user.state", 0)
        val verified: Boolean = fromStoredState(verifiedState)
        return SsoResult.success(
            UserInfo(
                orEmpty(uid),
                orEmpty(name),
                orEmpty(lastName),
                orEmpty(email),
                orEmpty(imageUrl),
                orEmpty(nickname),
                providers,
                verified,
            )
        )
    }

    private fun orEmpty(value: String?): String {
        return value ?: ""
    }

    /**
     * This is true only for a stored non-empty nickname; a missing key counts as empty.
     */
    override fun hasNickname(): Boolean {
        val nickname: String = orEmpty(
            preferences().getString("trinity.mirror.user.nickname", "")
        )
        return nickname.isNotEmpty()
    }

    /**
     * Removes every key, so hasStoredUser returns false afterwards.
     */
    override fun clear() {
        preferences().edit()
            .clear()
            .apply()
    }

    /**
     * All fields go into one editor and are committed together. apply updates the in-memory values
     * at once and writes to disk in the background.
     */
    override fun saveUserInfo(userInfo: UserInfo) {
        val editor = preferences().edit()
            .putString("trinity.mirror.user.email", userInfo.email)
            .putString("trinity.mirror.user.name", userInfo.name)
            .putString("trinity.mirror.user.lastName", userInfo.lastName)
            .putString("trinity.mirror.user.imageUrl", userInfo.imageUrl)
            .putString("trinity.mirror.user.nickname", userInfo.nickName)
            .putString("trinity.mirror.user.uid", userInfo.uid)
            .putString("trinity.mirror.user.providers", joinProviders(userInfo.providers))
            .putInt("trinity.mirror.user.state", toStoredState(userInfo.isVerified))
        editor.apply()
    }

    // The verified flag is stored as 1 (verified) or 0 (not verified).
    companion object {
        fun toStoredState(verified: Boolean): Int {
            return if (verified) {
                1
            } else {
                0
            }
        }

        /**
         * Any value other than 1, for example 2 or the default 0, reads as not verified.
         */
        fun fromStoredState(verified: Int): Boolean {
            return verified == 1
        }
    }
}
