/*
 * Declares the Retrofit calls for the login service and its proxy as suspend functions. Each takes
 * its full address through @Url, which overrides the client's base URL per call. Direct calls pass
 * the key as a query parameter, while proxy calls send a ProxyNewsApiBody with the key in an
 * x-api-key header.
 */
package com.jaltevio.auth.data.api

import com.loginradius.androidsdk.response.config.ConfigResponse
import com.jaltevio.auth.model.ConsentFormsResponse
import com.jaltevio.auth.model.ProxyNewsApiBody
import okhttp3.RequestBody
import okhttp3.ResponseBody
import response.DeleteAccountResponse
import response.RefreshTokenResponse
import response.SottResponse
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.POST
import retrofit2.http.Query
import retrofit2.http.Url

interface LoginRadiusApi {
    /**
     * Returns the parsed body directly, so a non-2xx reply is thrown as an HttpException.
     */
    @GET
    suspend fun socialProviders(@Url url: String, @Query("apikey") apikey: String): ConfigResponse

    @GET
    suspend fun activeConsents(@Url url: String, @Query("apiKey") apiKey: String): List<ConsentFormsResponse>

    @POST
    suspend fun generateSott(
        @Url url: String,
        @Body body: ProxyNewsApiBody,
        @Header("x-api-key") newsApiKey: String
    ): SottResponse

    /**
     * Wrapped in Response so callers check the status themselves, and the raw RequestBody carries
     * prebuilt JSON.
     */
    @POST
    suspend fun acceptConsents(
        @Url url: String,
        @Query("apiKey") apiKey: String,
        @Query("access_token") accessToken: String,
        @Body jsonBody: RequestBody
    ): Response<ResponseBody>

    @POST
    suspend fun refreshAccessToken(
        @Url url: String,
        @Body body: ProxyNewsApiBody,
        @Header("x-api-key") newsApiKey: String
    ): Response<RefreshTokenResponse>

    @POST
    suspend fun deleteAccount(
        @Url url: String,
        @Body body: ProxyNewsApiBody,
        @Header("x-api-key") newsApiKey: String
    ): Response<DeleteAccountResponse>
}
