/*
 * Declares local storage for a single user's profile: check, read, save and clear.
 */
package app.sso2

import app.sso.auth.SsoResult
import sociallogin.UserInfo

interface UserInfoStore {
    fun hasStoredUser(): Boolean
    fun getStoredUserInfo(): SsoResult<UserInfo>
    fun hasNickname(): Boolean
    fun clear()

    fun saveUserInfo(userInfo: UserInfo)
}
