/*
 * Builds a Retrofit client for the live comments service and returns VfCommentsApiV4
 * implementations from it. The Retrofit instance and its Moshi converter are created lazily and
 * then reused by every createCommentsApi call. The HTTP client is taken from
 * ArticleFragmentFactory.config at that first build.
 */
package app.comments2

import article.fragment.ArticleFragmentFactory
import com.jaltevio.comments.data.remote.VfCommentsApiV4
import com.squareup.moshi.Moshi
import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.moshi.MoshiConverterFactory

class CommentsApiProvider {

    /**
     * Built on first use, so ArticleFragmentFactory.config must be set before the first createCommentsApi
     * call.
     */
    private val retrofit: Retrofit by lazy { retrofitBuilder().build() }
    private val moshi: Moshi by lazy { Moshi.Builder().build() }

    private fun retrofitBuilder(): Retrofit.Builder {
        return Retrofit.Builder()
            .client(ArticleFragmentFactory.config.okHttpClient)
            .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
            .addConverterFactory(MoshiConverterFactory.create(moshi))
            .baseUrl("https://livecomments.viafoura.co")
    }

    fun createCommentsApi(): VfCommentsApiV4 {
        // Each call asks the shared Retrofit instance for a new proxy of the interface.
        return retrofit.create(VfCommentsApiV4::class.java)
    }

}
