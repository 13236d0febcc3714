/*
 * Lets a holder expose one SsoAccount to the code that uses it.
 */
package app.sso

import sso.SsoAccount

interface SsoServiceProvider {
    val ssoService: SsoAccount
}
