/*
 * Fetches Instagram oEmbed data for a post id through the Facebook Graph API, using Retrofit with
 * Moshi and the app's shared OkHttp client. Retrofit and Moshi are built lazily on the first
 * createEndpoints() call. fetchEmbed builds a post URL from the id, retries server errors, then
 * logs any remaining failure and emits EMPTY, so its Single never signals an error.
 */
package com.jaltevio.instagram.data

import com.squareup.moshi.Moshi
import app.config2.AppConfigHolder
import io.reactivex.Single
import logging.Logger
import retrofit2.HttpException
import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.moshi.MoshiConverterFactory
import retrofit2.http.GET
import retrofit2.http.Query

class InstagramRemoteService() {
  /**
   * Because this is lazy, AppConfigHolder.config is read only when endpoints are first created,
   * not when the service is constructed.
   */
  private val retrofit: Retrofit by lazy { createBuilder().build() }
  private val moshi by lazy { Moshi.Builder().build() }

  private fun createBuilder(): Retrofit.Builder = Retrofit.Builder()
      .client(AppConfigHolder.config.okHttpClient)
      .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
      .addConverterFactory(MoshiConverterFactory.create(moshi))
      .baseUrl("https://graph.facebook.com/")

  fun createEndpoints(): Endpoints = retrofit.create(Endpoints::class.java)

  interface Endpoints {
    @GET("v8.0/instagram_oembed/")
    fun getEmbed(
      @Query("url") url: String,
      @Query("access_token") accessToken: String
    ): Single<InstagramEmbedResponse>
  }

  companion object {

    // Retries up to two times on server (5xx) errors
    private fun shouldRetry(retryCount: Int, throwable: Throwable) = throwable is HttpException &&
        throwable.code() >= 500 && retryCount < 3

    /**
     * The access token is the app id and client token joined by '|'.
     */
    fun fetchEmbed(endpoints: Endpoints, instagramId: String): Single<InstagramEmbedResponse> {
      return endpoints
          .getEmbed(
              "https://www.instagram.com/p/$instagramId",
              "${AppConfigHolder.config.facebookAppId}|${AppConfigHolder.config.facebookClientToken}"
          )
          .retry { count, throwable -> shouldRetry(count, throwable) }
          .doOnError(Logger::e)
          .onErrorReturnItem(InstagramEmbedResponse.EMPTY)
    }
  }
}
