/*
 * Declares Retrofit suspend calls for an article's text-to-speech audio. A POST requests
 * generation, a GET reads its status, and another GET fetches metadata from a caller-supplied URL.
 * Each call sends the x-api-key header.
 */
package com.jaltevio.media.texttospeech

import com.jaltevio.domain.model.textToSpeech.TextToSpeechMetadata
import com.jaltevio.domain.model.textToSpeech.TextToSpeechStatus
import retrofit2.Response
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.POST
import retrofit2.http.Path
import retrofit2.http.Url

internal interface TextToSpeechApi {

    /**
     * Returns Response<Unit>, so only the HTTP status matters to callers; the voice is fixed in
     * the query string.
     */
    @POST("article/{publication}/{articleId}/text-to-speech/v1?voiceId=Amy")
    suspend fun generateMetadata(
        @Path("publication") publication: String,
        @Path("articleId") articleId: String,
        @Header("x-api-key") apiKey: String,
    ): Response<Unit>

    @GET("article/{publication}/{articleId}/text-to-speech/status/v1?voiceId=Amy")
    suspend fun getStatus(
        @Path("publication") publication: String,
        @Path("articleId") articleId: String,
        @Header("x-api-key") apiKey: String,
    ): Response<TextToSpeechStatus>

    @GET
    suspend fun getMetadata(
        @Url urls: String,
        @Header("x-api-key") apiKey: String,
    ): TextToSpeechMetadata
}
