/*
 * Turns the two login response profile shapes into a UserInfo for the app. Each public map method
 * hands off to a private builder, which replaces null text fields with empty strings, picks the
 * email whose type contains Primary, and asks buildIdentities for the set of social consents. That
 * set is made from the profile's linked identities that belong to the given publication, plus the
 * profile's own provider.
 */
package app.sso.auth

import com.loginradius.androidsdk.response.login.Email
import com.loginradius.androidsdk.response.login.Profile
import com.loginradius.androidsdk.response.userprofile.LoginRadiusEmail
import com.loginradius.androidsdk.response.userprofile.LoginRadiusUltimateUserProfile
import com.loginradius.androidsdk.response.userprofile.identity.Identity
import sociallogin.SocialConsent
import sociallogin.UserInfo

internal object ProfileMapper {

    /**
     * Matches the type case-insensitively, so "primary" also counts; the first match wins, and no
     * match or an empty list yields an empty string.
     */
    private fun primaryEmailValue(emails: List<Email>): String =
        emails.firstOrNull { it.type.contains("Primary", ignoreCase = true) }?.value ?: ""

    /**
     * Same rule as primaryEmailValue for the legacy email type, with a null list also giving an
     * empty string.
     */
    private fun primaryEmailLegacy(emails: List<LoginRadiusEmail>?): String =
        if (emails.isNullOrEmpty()) "" else emails.firstOrNull { it.Type.contains("Primary", ignoreCase = true) }?.Value ?: ""

    private fun buildIdentities(
        identities: List<Identity>?,
        fallbackProvider: String,
        publicationName: String,
    ): Set<SocialConsent> {
        // With no identities, the result holds only the kind for the profile's own provider.
        if (identities.isNullOrEmpty()) {
            return setOf(SocialProviderMapper.toProviderKind(fallbackProvider, publicationName))
        }
        // Keeps insertion order and drops duplicates, so the fallback kind added last is not
        // repeated if an identity already mapped to it.
        val result = LinkedHashSet<SocialConsent>()
        // Example with publicationName "pub": providers apple_pub, x_pub and x_other leave only
        // x_pub, since apple_ ones are dropped first and the suffix test, case-insensitive, needs
        // "_pub".
        identities.asList<Identity>()
            .filterNot { it.provider.startsWith("apple_", ignoreCase = true) }
            .filter { it.provider.endsWith("_$publicationName", ignoreCase = true) }
            .forEach { identity ->
                try {
                    result.add(SocialProviderMapper.toProviderKind(identity.provider, publicationName))
                } catch (e: IllegalArgumentException) {
                    // A provider the app has no kind for is left out, as toSocialProviders does.
                }
            }
        // Added after the loop, so the profile's own provider is in every returned set, whatever
        // the identities held.
        result.add(SocialProviderMapper.toProviderKind(fallbackProvider, publicationName))
        return result
    }

    /** Casts a possibly-null value to a typed list, using an empty list for null. */
    fun <T> Any?.asList(): List<T> = (this ?: emptyList<T>()) as List<T>

    /** Casts a possibly-null string field to a non-null [String], using an empty string for null. */
    fun Any?.asNonNullString(): String = (this ?: "") as String

    /** Casts a possibly-null string field to a non-null [String], falling back to [defaultValue]. */
    fun Any?.asNonNullString(defaultValue: String): String = if (this != null) this as String else defaultValue

    /**
     * Null name, image and user-name fields become empty strings, and a null email or identity
     * list counts as empty.
     */
    private fun fromProfile(profile: Profile, publicationName: String): UserInfo =
        UserInfo(
            uid = profile.uid,
            name = profile.firstName.asNonNullString(),
            lastName = profile.lastName.asNonNullString(),
            email = primaryEmailValue(profile.email.asList()),
            imageUrl = profile.httpsImageUrl.asNonNullString(),
            nickName = profile.userName.asNonNullString(),
            providers = buildIdentities(
                identities = profile.identities.asList(),
                fallbackProvider = profile.provider,
                publicationName = publicationName,
            ),
            isVerified = profile.emailVerified,
        )

    /**
     * Same mapping as fromProfile for the legacy profile type; its identities are passed as they
     * are, since buildIdentities already handles null.
     */
    private fun fromUltimateProfile(profile: LoginRadiusUltimateUserProfile, publicationName: String): UserInfo =
        UserInfo(
            uid = profile.ID,
            name = profile.FirstName.asNonNullString(""),
            lastName = profile.LastName.asNonNullString(""),
            email = primaryEmailLegacy(profile.Email),
            imageUrl = profile.HttpsImageUrl.asNonNullString(""),
            nickName = profile.userName.asNonNullString(""),
            providers = buildIdentities(
                identities = profile.identities,
                fallbackProvider = profile.Provider,
                publicationName = publicationName,
            ),
            isVerified = profile.emailVerified,
        )

    fun mapProfile(profile: Profile, publicationName: String): UserInfo =
        fromProfile(profile, publicationName)

    fun mapUltimateProfile(profile: LoginRadiusUltimateUserProfile, publicationName: String): UserInfo =
        fromUltimateProfile(profile, publicationName)
    }
