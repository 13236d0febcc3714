/*
 * Callback handed a UserInfo result wrapped in SsoResult through onRefresh.
 */
package app.callbacks

import app.sso.auth.SsoResult
import sociallogin.UserInfo

interface RefreshListener {
    fun onRefresh(userInfo: SsoResult<UserInfo>)
}
