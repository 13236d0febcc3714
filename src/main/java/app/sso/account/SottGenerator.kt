/*
 * Requests a SOTT from the remote service using the API key and secret, and emits each returned
 * token wrapped as a success SsoResult. Request failures propagate as plain Observable errors
 * without going through any error mapper.
 */
package app.sso.account

import android.net.Uri
import app.sso.auth.SsoResult
import com.jaltevio.sso.data.api.LoginRadiusRemoteService
import io.reactivex.Observable

class SottGenerator(private val remoteService: LoginRadiusRemoteService.Endpoints) {

    /**
     * Produces the SOTT endpoint path, "identity/v2/manage/account/sott".
     */
    private fun buildUrl() = Uri.parse("identity/v2/").buildUpon()
            .appendPath("manage")
            .appendPath("account")
            .appendPath("sott")
            .toString()

    private fun mapSott(sott: String) = SsoResult.success(sott)

    fun generateSott(apiKey: String, apiSecret: String): Observable<SsoResult<String>> {
        return remoteService
                .generateSott(buildUrl(), apiKey, apiSecret)
                .map { sottResponse -> mapSott(sottResponse.sott) }


    }
}
