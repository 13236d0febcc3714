package response

import com.squareup.moshi.Json

/** Body of a SOTT request: the one-time token that registration sends along. */
data class SottResponse(@Json(name = "Sott") val sott: String)
