/*
 * Declares a logout action that takes the caller's context.
 */
package app.sso2

import android.content.Context

interface LogoutHandler {
    fun logout(context: Context)
}
