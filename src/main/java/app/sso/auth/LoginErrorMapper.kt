/*
 * Turns a Throwable from the LoginRadius calls into an SsoError with an internal code, user-facing
 * labels, related field names and the server description. map checks three cases in order: an
 * empty message, a network cause, and finally the message parsed as a LoginRadius JSON error body.
 * Each case that matches returns early. The parsed code goes through toInternalCode, and that
 * internal code picks the labels in buildErrorMessages, while the field names come from the raw
 * code.
 */
package app.sso.auth

import android.content.Context
import android.text.TextUtils
import com.google.gson.Gson
import com.google.gson.JsonParseException
import com.jaltevio.sso.data.api.response.LoginRadiusErrorResponse
import app.date.SsoError
import app.date.SsoError.SsoErrorBuilder
import sso.R
import java.io.IOException
import java.net.UnknownHostException

class LoginErrorMapper(private val context: Context) {

  private fun toNetworkError(e: Throwable): SsoError? =
    when {
      // UnknownHostException is a subclass of IOException, so it must be tested first to get the
      // no-connection label rather than the bare code 0. Only the cause is inspected, never the
      // throwable itself.
      e.cause is UnknownHostException -> SsoErrorBuilder(
        -2)
          .addLabel(context.getString(R.string.trinity_mirror_error_no_connection)).build()
      e.cause is IOException -> SsoErrorBuilder(0)
          .setThrowable(e).build()
      else -> null
    }

  // Maps a LoginRadius error code to the internal error code
  private fun toInternalCode(errorCode: Int): Int {
    // Unlisted codes fall to 0, which buildErrorMessages turns into the generic error label.
    return when (errorCode) {
      906 -> -41
      908 -> -35
      936 -> -26
      938 -> -21
      966 -> -24
      970 -> -19
      973 -> -30
      974 -> -31
      975 -> -29
      991 -> -28
      1015 -> -34
      1017 -> -20
      1025 -> -27
      1038 -> -25
      1039 -> -42
      1098 -> -43
      1114 -> -37
      1122 -> -22
      1130 -> -38
      1134 -> -23
      1216 -> -39
      1226 -> -36
      else -> 0
    }
  }

  private fun buildErrorMessages(
    i: Int,
    response: LoginRadiusErrorResponse
  ): List<String> {
    return mutableListOf<String>().apply {
      // Most codes show the server description. -42 shows the message, -23 lists every per-field
      // message, and the rest use local strings.
      when (i) {
        -42 -> add(response.message)
        -41 -> add(context.getString(R.string.trinity_mirror_error_expired_token))
        -39 -> add(response.description)
        -36 -> add(response.description)
        -35 -> add(response.description)
        -34 -> add(response.description)
        -31 -> add(response.description)
        -30 -> add(response.description)
        -29 -> add(response.description)
        -28 -> add(response.description)
        -27 -> add(response.description)
        -26 -> add(context.getString(R.string.trinity_mirror_error_invalid_email))
        -25 -> add(context.getString(R.string.trinity_mirror_error_invalid_email_address))
        -24 -> add(context.getString(R.string.trinity_mirror_error_invalid_login_or_pass))
        -23 -> addAll(collectErrorMessages(response))
        -22 -> add(context.getString(R.string.trinity_mirror_error_email_limit_reached))
        -21 -> add(response.description)
        -20 -> add(response.description)
        -19 -> add(response.description)
        else -> add(context.getString(R.string.trinity_mirror_error_generic_error))
      }
    }
  }

  fun map(throwable: Throwable): SsoError {
    // An empty or null message cannot be parsed, so it gets code -999 with the throwable attached.
    if (TextUtils.isEmpty(throwable.message)) return SsoErrorBuilder(-999)
        .setThrowable(throwable).build()

    val networkError = toNetworkError(throwable)
    if (networkError != null) return networkError

    val response: LoginRadiusErrorResponse
    try {
      response = parseErrorResponse(throwable.message!!)
    } catch (e: JsonParseException) {
      return SsoErrorBuilder(0).setThrowable(throwable).build()
    }

    // For example, errorCode 936 maps to -26 and gets the invalid-email label, and
    // collectFieldNames marks the email field.
    val internalErrorCode = toInternalCode(response.errorCode)
    return SsoErrorBuilder(internalErrorCode)
        .addLabels(buildErrorMessages(internalErrorCode, response))
        .addFieldsRelated(collectFieldNames(response))
        .setServerResponse(response.description)
        .build()
  }

  private fun parseErrorResponse(error: String): LoginRadiusErrorResponse {
    return Gson().fromJson(error, LoginRadiusErrorResponse::class.java)
  }

  private fun collectFieldNames(response: LoginRadiusErrorResponse): List<String> {
    return mutableListOf<String>().apply {
      when (response.errorCode) {
        936 -> add("email")
        1216 -> add("password")
        else -> {
          // Each error entry adds one name: password stays bare, and any other field is prefixed
          // with "error : ". A null list adds nothing.
          response.errors?.forEach {
            if (it.fieldName == "password") {
              add("password")
            } else {
              add("error : " + it.fieldName)
            }
          }
        }
      }
    }
  }

  private fun collectErrorMessages(response: LoginRadiusErrorResponse): List<String> {
    return mutableListOf<String>().apply {
      response.errors?.forEach { add(it.errorMessage) }
    }
  }
}
