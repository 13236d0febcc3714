/*
 * Builds one shared Moshi instance and, once init has run, a Retrofit instance that turns
 * Endpoints into RxJava 2 Observables. Moshi is built as soon as the object loads, but config and
 * retrofit are lateinit, so init must be called before create. Parsing an ArticleResponse goes
 * through the fallback factory, and each ArticleContent block goes through the polymorphic
 * factory, which picks a subtype from a key nested in the JSON.
 */
package com.alsazo.remote

import com.squareup.moshi.Moshi
import com.squareup.moshi.kotlin.reflect.KotlinJsonAdapterFactory
import com.alsazo.remote.model.ArticleResponse
import com.alsazo.remote.model.AuthorBioResponse
import com.alsazo.remote.model.ConfigResponse
import com.alsazo.remote.model.TopicResponse
import com.alsazo.remote.model.content.ArticleContent
import com.alsazo.remote.model.content.ContentEmbed
import com.alsazo.remote.model.content.ContentFactbox
import com.alsazo.remote.model.content.ContentGallery
import com.alsazo.remote.model.content.ContentIgnored
import com.alsazo.remote.model.content.ContentImage
import com.alsazo.remote.model.content.ContentInstagram
import com.alsazo.remote.model.content.ContentLiveEvent
import com.alsazo.remote.model.content.ContentParagraph
import com.alsazo.remote.model.content.ContentPodcast
import com.alsazo.remote.model.content.ContentTweet
import com.alsazo.remote.model.content.ContentType
import com.alsazo.remote.model.content.ContentVideo
import com.alsazo.remote.util.DefaultOnDataMismatchAdapter
import com.alsazo.remote.util.GenericPolymorphicJsonAdapterFactory
import io.reactivex.Observable
import okhttp3.OkHttpClient
import okhttp3.ResponseBody
import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.Result
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.moshi.MoshiConverterFactory
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.Url

object RemoteService {

    private const val IF_NONE_MATCH = "If-None-Match"

    /**
     * Moshi tries factories in the order they were added, so both custom factories handle their
     * types before KotlinJsonAdapterFactory can handle them by reflection.
     */
    val moshi: Moshi = Moshi.Builder()
        .add(createPolymorphicAdapterFactory())
        .add(createDefaultArticleResponseAdapterFactory())
        .add(KotlinJsonAdapterFactory())
        .build()

    /**
     * Reading either lateinit field before init throws UninitializedPropertyAccessException.
     */
    private lateinit var config: Config
    private lateinit var retrofit: Retrofit

    /**
     * Needs init to have run, because it reads retrofit.
     */
    @JvmStatic
    fun create() = retrofit.create(Endpoints::class.java)

    /**
     * Registers ArticleResponse.IGNORED as the default value this factory is given for
     * ArticleResponse.
     */
    private fun createDefaultArticleResponseAdapterFactory() = DefaultOnDataMismatchAdapter.newFactory(
        ArticleResponse::class.java,
        ArticleResponse.IGNORED,
        true
    )

    /**
     * The key is read from data.type, so a block like {"data":{"type":T}} is decoded as the class
     * mapped to T. The cast fails if data is missing or is not an object. A missing type becomes
     * the string "null". Any unmapped key yields ContentIgnored holding that key.
     */
    private fun createPolymorphicAdapterFactory() =
        GenericPolymorphicJsonAdapterFactory.Builder(
            ArticleContent::class.java
        )
            .setKey { map ->
                (map["data"] as Map<*, *>)["type"].toString()
            }
            .setLenient(true)
            .map(ContentType.Paragraph.type, ContentParagraph::class.java)
            .map(ContentType.Image.type, ContentImage::class.java)
            .map(ContentType.Video.type, ContentVideo::class.java)
            .map(ContentType.Gallery.type, ContentGallery::class.java)
            .map(ContentType.Tweet.type, ContentTweet::class.java)
            .map(ContentType.Instagram.type, ContentInstagram::class.java)
            .map(ContentType.Embed.type, ContentEmbed::class.java)
            .map(ContentType.LiveEvent.type, ContentLiveEvent::class.java)
            .map(ContentType.Podcast.type, ContentPodcast::class.java)
            .map(ContentType.Factbox.type, ContentFactbox::class.java)
            .map(ContentType.Ignored.type, ContentIgnored::class.java)
            .setDefaultFactoryForUnKnownType { unknownType -> ContentIgnored(unknownType) }
            .build()

    /**
     * Reads config, so it can only run after config has been assigned.
     */
    private fun createRetrofitBuilder() = Retrofit.Builder()
        .client(config.okHttpClient)
        .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
        .addConverterFactory(MoshiConverterFactory.create(moshi))
        .baseUrl(config.baseUrl)

    @JvmStatic
    fun init(config: Config) {
        this.config = config
        // Must follow the assignment above, since the builder reads config.
        this.retrofit = createRetrofitBuilder().build()
    }

    data class Config constructor(
        val baseUrl: String,
        val okHttpClient: OkHttpClient
    )

    interface Endpoints {

        @GET
        fun getArticle(@Url url: String): Observable<ArticleResponse>

        /**
         * Sends eTag as If-None-Match. Result delivers HTTP and network errors as emitted values
         * rather than through onError.
         */
        @GET
        fun getTopic(
            @Header(IF_NONE_MATCH) eTag: String,
            @Url url: String
        ): Observable<Result<TopicResponse>>

        @GET
        fun getConfig(@Url url: String): Observable<ConfigResponse>

        /**
         * Returns the raw body, which MoshiConverterFactory does not parse.
         */
        @GET
        fun getIcons(@Url url: String): Observable<ResponseBody>

        @GET
        fun getAuthorBio(@Url url: String): Observable<AuthorBioResponse>
    }
}
