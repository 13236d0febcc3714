package com.jaltevio.sso.data.api.response

import com.squareup.moshi.Json

/** One entry of the active-consents config: the consent forms and the events they belong to. */
data class ConsentFormsResponse(
    @Json(name = "ConsentForms") val remoteConsentForms: List<RemoteConsentForm>?,
    @Json(name = "Events") val events: List<RemoteEvents>
) {
    data class RemoteConsentForm(@Json(name = "Contents") val contents: List<RemoteConsent>) {
        data class RemoteConsent(@Json(name = "ConsentId") val consentId: String)
    }

    /**
     * Events must be present: a missing or null Events fails the whole parse, while ConsentForms
     * may be absent.
     */
    data class RemoteEvents(
        @Json(name = "IsCustom") val isCustom: Boolean,
        @Json(name = "Event") val name: String
    )
}
