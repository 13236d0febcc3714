/*
 * Holds a signed-in user's profile and linked providers.
 */
package sociallogin

data class UserInfo(val uid: String, val name: String, val lastName: String, val email: String,
                    val imageUrl: String, val nickName: String, val providers: Set<SocialConsent>, val isVerified: Boolean) {

    /**
     * Joins the two names with one space: "Ann" and "Lee" give "Ann Lee", and an empty lastName
     * leaves a trailing space.
     */
    val fullName: String
        get() = name + " " + lastName

    override fun toString(): String {
        return "UserInfo(uid='$uid', name='$name', lastName='$lastName', email='$email', imageUrl='$imageUrl', nickName='$nickName', providers=$providers, isVerified=$isVerified)"
    }

}
