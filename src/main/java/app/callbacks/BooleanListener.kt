/*
 * Callback receiving a single Boolean outcome wrapped in SsoResult.
 */
package app.callbacks

import app.sso.auth.SsoResult

interface BooleanListener {
    fun onValue(value: SsoResult<Boolean>)
}
