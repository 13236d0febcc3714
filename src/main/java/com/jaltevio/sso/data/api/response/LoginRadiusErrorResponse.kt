package com.jaltevio.sso.data.api.response

import com.google.gson.annotations.SerializedName

/**
 * Error body of a failed sign-in service request, parsed by Gson in LoginErrorMapper.
 */
data class LoginRadiusErrorResponse(
    @SerializedName("ErrorCode") val errorCode: Int,
    @SerializedName("Description") val description: String,
    @SerializedName("Message") val message: String,
    @SerializedName("Errors") val errors: List<FieldError>?
) {
    /**
     * Gson ignores Kotlin nullability, so a body without these keys leaves the non-null fields
     * null.
     */
    data class FieldError(
        @SerializedName("FieldName") val fieldName: String,
        @SerializedName("ErrorMessage") val errorMessage: String
    )
}
