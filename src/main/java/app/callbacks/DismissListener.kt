/*
 * Callback handed a UserInfo result wrapped in SsoResult through onDismiss.
 */
package app.callbacks

import app.sso.auth.SsoResult
import sociallogin.UserInfo

interface DismissListener {
    fun onDismiss(userInfo: SsoResult<UserInfo>)
}
