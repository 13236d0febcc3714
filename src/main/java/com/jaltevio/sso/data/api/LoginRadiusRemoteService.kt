/*
 * Builds Retrofit endpoints for the sign-in service from the settings passed to configure, so
 * configure has to run first; otherwise reading the lateinit okHttpConfig throws
 * UninitializedPropertyAccessException. getEndpoints creates a new OkHttp client through
 * ApiClientFactory, using the cache folder and the app headers. It then builds a Retrofit instance
 * that returns RxJava 2 types and parses JSON with Moshi. Endpoints built before a later configure
 * call keep the client they were made with.
 */
package com.jaltevio.sso.data.api

import app.article2.ApiClientFactory
import com.jaltevio.sso.data.api.response.ConsentFormsResponse
import com.loginradius.androidsdk.response.config.ConfigResponse
import com.squareup.moshi.Moshi
import com.squareup.moshi.kotlin.reflect.KotlinJsonAdapterFactory
import io.reactivex.Observable
import io.reactivex.Single
import okhttp3.RequestBody
import okhttp3.ResponseBody
import response.SottResponse
import retrofit2.Response
import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.moshi.MoshiConverterFactory
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Query
import retrofit2.http.Url
import sso.R
import sso.ServiceLocator
import java.io.File

/**
 * HTTP access to the sign-in service's REST endpoints. Every call passes its path, which Retrofit
 * resolves against the service address in the lr_service_url setting.
 */
object LoginRadiusRemoteService {

    /** Cache folder and the app details sent as request headers. */
    data class OkHttpConfig(
        val cacheDir: File,
        val appVersionCode: Int,
        val appVersionName: String,
        val userAgent: String
    )

    private lateinit var okHttpConfig: OkHttpConfig

    /** Must run before [getEndpoints]. */
    @JvmStatic
    fun configure(config: OkHttpConfig) {
        okHttpConfig = config
    }

    /**
     * Nothing is cached: each call builds a new client, Moshi and Retrofit, and reads the base
     * address from resources again.
     */
    @JvmStatic
    fun getEndpoints(): Endpoints {
        val client = ApiClientFactory.createClient(
            okHttpConfig.cacheDir,
            ApiClientFactory.HeadersConfig(
                okHttpConfig.appVersionCode,
                okHttpConfig.appVersionName,
                okHttpConfig.userAgent
            )
        )
        // KotlinJsonAdapterFactory lets Moshi fill the Kotlin data classes by reflection, using
        // their @Json names such as ConsentForms.
        return Retrofit.Builder()
            .client(client)
            .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
            .addConverterFactory(MoshiConverterFactory.create(Moshi.Builder().add(KotlinJsonAdapterFactory()).build()))
            .baseUrl(ServiceLocator.getAppContext().getString(R.string.lr_service_url))
            .build()
            .create(Endpoints::class.java)
    }

    /**
     * Query names are sent exactly as written, so the key parameter is apikey on some endpoints
     * and apiKey on others.
     */
    interface Endpoints {
        @GET
        fun socialProviders(@Url url: String, @Query("apikey") apiKey: String): Single<ConfigResponse>

        @GET
        fun activeConsents(@Url url: String, @Query("apiKey") apiKey: String): Observable<List<ConsentFormsResponse>>

        /**
         * Both the key and the secret are sent as query parameters of this GET.
         */
        @GET
        fun generateSott(
            @Url url: String,
            @Query("apikey") apiKey: String,
            @Query("apisecret") apiSecret: String
        ): Observable<SottResponse>

        /** The raw Response lets the caller read the status code and the error body. */
        @POST
        fun acceptConsents(
            @Url url: String,
            @Query("apiKey") apiKey: String,
            @Query("access_token") accessToken: String,
            @Body body: RequestBody
        ): Observable<Response<ResponseBody>>
    }
}
