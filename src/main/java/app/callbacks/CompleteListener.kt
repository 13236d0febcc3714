/*
 * Callback handed a UserInfo result, wrapped in SsoResult, through onComplete.
 */
package app.callbacks

import app.sso.auth.SsoResult
import sociallogin.UserInfo

interface CompleteListener {
    fun onComplete(result: SsoResult<UserInfo>)
}
