/*
 * Declares a password-reset request whose outcome arrives through a BooleanListener.
 */
package app.sso2

import app.callbacks.BooleanListener

interface PasswordResetApi {
    fun requestPasswordReset(
        email: String,
        callback: BooleanListener,
    )
}
