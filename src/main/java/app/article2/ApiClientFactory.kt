/*
 * Builds the app's OkHttp client. Responses are cached on disk in the given directory, and each
 * request and response line is logged. Every request sent through the client is rewritten to carry
 * the user agent, the app version code and name, and a fixed android platform header, all taken
 * from HeadersConfig.
 */
package app.article2

import java.io.File
import okhttp3.Cache
import okhttp3.Interceptor
import okhttp3.OkHttpClient
import okhttp3.logging.HttpLoggingInterceptor

object ApiClientFactory {
    data class HeadersConfig(
        val appVersionCode: Int,
        val appVersionName: String,
        val userAgent: String
    )

    @JvmStatic
    fun createClient(cacheDir: File, headersConfig: HeadersConfig): OkHttpClient {
        val loggingInterceptor = createLoggingInterceptor()
        val headersInterceptor = createHeadersInterceptor(headersConfig)
        return OkHttpClient.Builder()
            .cache(Cache(cacheDir, 10 * 1024 * 1024))
            .addInterceptor(loggingInterceptor)
            .addInterceptor(headersInterceptor)
            .build()
    }

    private fun createLoggingInterceptor(): HttpLoggingInterceptor {
        return HttpLoggingInterceptor().apply {
            level = HttpLoggingInterceptor.Level.BASIC
        }
    }

    private fun createHeadersInterceptor(config: HeadersConfig): Interceptor {
        // header() replaces any value already set under the same name, so these four values always
        // win over the caller's. The Int version code is sent as its decimal string.
        return Interceptor { chain ->
            chain.proceed(
                chain.request()
                    .newBuilder()
                    .header("User-Agent", config.userAgent)
                    .header("App-Version-Code", config.appVersionCode.toString())
                    .header("App-Version-Name", config.appVersionName)
                    .header("App-Platform", "android")
                    .build()
            )
        }
    }
}
