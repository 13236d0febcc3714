/*
 * Declares loading the consent forms and submitting them with an access token for a boolean
 * SsoResult.
 */
package app.sso2

import app.sso.auth.SsoResult
import io.reactivex.Observable
import sociallogin.ConsentForms

interface ConsentApi {
    fun fetchConsentForms(): Observable<ConsentForms>
    fun submitConsent(
        accessToken: String,
        consentForms: ConsentForms,
    ): Observable<SsoResult<Boolean>>
}
