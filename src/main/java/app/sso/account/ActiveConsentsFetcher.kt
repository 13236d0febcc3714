package app.sso.account

import android.net.Uri
import com.jaltevio.sso.data.api.LoginRadiusRemoteService
import com.jaltevio.sso.data.api.response.ConsentFormsResponse
import io.reactivex.Observable
import sociallogin.ConsentForms

/**
 * Builds the active-consents path on the sign-in service, calls it, and maps the response to a typed
 * `ConsentForms` model: the consent-option ids (one per `RemoteConsentForm.contents` entry)
 * plus the `Event`/`IsCustom` group needed to accept them.
 */
class ActiveConsentsFetcher(private val remoteService: LoginRadiusRemoteService.Endpoints) {

    /** Fetches the active consent forms for [apiKey] from the LoginRadius config host. */
    fun fetchActiveConsents(apiKey: String): Observable<ConsentForms> {
        return remoteService
            .activeConsents(buildUrl(), apiKey)
            .map { response -> mapConsentForms(response) }
    }

    private fun buildUrl(): String {
        val builder = Uri.parse(Uris.LR_HOST_CONSENTS).buildUpon()
            .appendPath(Uris.DIR_CIAM)
            .appendPath(Uris.DIR_CONSENT)
        return builder.toString()
    }

    private fun extractConsentIds(
        forms: List<ConsentFormsResponse.RemoteConsentForm>?
    ): List<String> {
        // A null form list maps to no ids rather than failing.
        if (forms.isNullOrEmpty()) return emptyList()
        val contents = mutableListOf<ConsentFormsResponse.RemoteConsentForm.RemoteConsent>()
        for (form in forms) {
            contents.addAll(form.contents)
        }
        // Ids keep form order and then content order; duplicates are kept.
        return contents.map(ConsentFormsResponse.RemoteConsentForm.RemoteConsent::consentId)
    }

    private fun mapEvents(
        events: List<ConsentFormsResponse.RemoteEvents>
    ): List<ConsentForms.Event> = events.map { ConsentForms.Event(it.isCustom, it.name) }

    /**
     * Ids and events from every response entry are merged into one `ConsentForms`; an empty list
     * gives empty ids and events.
     */
    private fun mapConsentForms(
        forms: List<ConsentFormsResponse>
    ): ConsentForms {
        val consentIds = mutableListOf<String>()
        val events = mutableListOf<ConsentForms.Event>()
        for (form in forms) {
            consentIds.addAll(extractConsentIds(form.remoteConsentForms))
            events.addAll(mapEvents(form.events))
        }
        return ConsentForms(consentIds, events)
    }
}

private object Uris {
    const val LR_HOST_CONSENTS = "/"
    const val DIR_CIAM = "ciam"
    const val DIR_CONSENT = "consent"
}
