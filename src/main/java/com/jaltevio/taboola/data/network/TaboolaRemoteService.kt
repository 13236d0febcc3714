package com.jaltevio.taboola.data.network

import com.jaltevio.taboola.data.TaboolaRecommendations
import com.squareup.moshi.Moshi
import com.squareup.moshi.kotlin.reflect.KotlinJsonAdapterFactory
import io.reactivex.Completable
import io.reactivex.Single
import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.moshi.MoshiConverterFactory
import retrofit2.http.GET
import retrofit2.http.QueryMap
import retrofit2.http.Url

/**
 * Builds the Taboola REST endpoints on the app's OkHttp client. The endpoint URLs are absolute
 * (publisher base URL plus path, known only once TaboolaManager is initialised), so they are
 * passed with each call.
 */
class TaboolaRemoteService(private val okHttpClient: OkHttpClient) {

    /**
     * Built once per service and shared by every createApi call.
     */
    private val moshi: Moshi by lazy { Moshi.Builder().add(KotlinJsonAdapterFactory()).build() }

    /**
     * Each call builds a new Retrofit instance, so keep the returned Endpoints.
     */
    fun createApi(): Endpoints = Retrofit.Builder()
        .client(okHttpClient)
        .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
        .addConverterFactory(MoshiConverterFactory.create(moshi))
        // Every call passes an absolute @Url, which replaces this base.
        .baseUrl(API_HOST)
        .build()
        .create(Endpoints::class.java)

    interface Endpoints {
        @GET
        fun getRecommendations(@Url url: String, @QueryMap params: Map<String, String>): Single<TaboolaRecommendations>

        // The body is ignored. A non-2xx answer ends the Completable with an HttpException.
        @GET
        fun notifyVisible(@Url url: String, @QueryMap params: Map<String, String>): Completable
    }

    private companion object {
        /**
         * Must end with "/" or Retrofit.Builder.baseUrl throws, even though no request uses it.
         */
        const val API_HOST = "https://api.taboola.com/"
    }
}
