/*
 * Passes both consent calls straight to the injected AccountService and returns its streams as
 * they are, with no scheduling or error mapping here.
 */
package app.sso2

import app.sso.auth.SsoResult
import io.reactivex.Observable
import sociallogin.ConsentForms
import sso.AccountService

class ConsentApiImpl(
    private val loginRadius: AccountService,
) : ConsentApi {
    override fun fetchConsentForms(): Observable<ConsentForms> =
        loginRadius.getConsentForms()

    override fun submitConsent(
        accessToken: String,
        consentForms: ConsentForms,
    ): Observable<SsoResult<Boolean>> {
        return loginRadius.saveConsents(accessToken, consentForms)
    }
}
