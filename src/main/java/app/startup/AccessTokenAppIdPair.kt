/*
 * Pairs an optional access token string with an application id as a value key whose equality and
 * hash code use both fields. Serialization writes a SerializationProxy instead of the pair, and
 * the proxy's readResolve rebuilds it through the normalizing constructor.
 */
package app.startup

import com.facebook.AccessToken
import com.facebook.FacebookSdk
import com.facebook.internal.Utility
import java.io.ObjectStreamException
import java.io.Serializable

class AccessTokenAppIdPair : Serializable {
    val tokenString: String?
    val applicationId: String

    /**
     * Takes the token from the AccessToken and the application id from FacebookSdk's configured
     * value.
     */
    constructor(accessToken: AccessToken) : this(
        accessToken.token,
        FacebookSdk.getApplicationId()
    )

    constructor(tokenString: String?, applicationId: String) {
        this.applicationId = applicationId
        // Collapses an empty token to null, so pairs built with "" and with null compare equal and
        // hash alike.
        this.tokenString = if (Utility.isNullOrEmpty(tokenString)) null else tokenString
    }

    @Throws(ObjectStreamException::class)
    private fun writeReplace(): Any {
        return SerializationProxy(tokenString, applicationId)
    }

    override fun equals(other: Any?): Boolean {
        if (other !is AccessTokenAppIdPair) {
            return false
        }
        return Utility.areObjectsEqual(
            other.tokenString,
            tokenString
        ) && Utility.areObjectsEqual(other.applicationId, applicationId)
    }

    override fun hashCode(): Int {
        val tokenStringHashCode = tokenString?.hashCode() ?: 0
        val applicationIdHashCode = applicationId.hashCode()
        // With a null token this reduces to the application id's hash, since 0 xor h is h.
        return tokenStringHashCode xor applicationIdHashCode
    }

    class SerializationProxy(private val token: String?, private val appId: String) : Serializable {
        @Throws(ObjectStreamException::class)
        private fun readResolve(): Any {
            return AccessTokenAppIdPair(token, appId)
        }

        companion object {
            private const val serialVersionUID = -2488473066578201069L
        }
    }

    companion object {
        private const val serialVersionUID = 1L
    }
}
