/*
 * Fetches the Instagram embed HTML for an id and stores it against a topic and article in the
 * database. The three dependencies are looked up from the object graph on first use. The
 * three-argument overload opens the writable database and passes it to the four-argument one. That
 * overload checks the id, calls the remote service, unwraps the html, and writes it in
 * doOnSuccess, so the database update runs only after a successful fetch of a subscribed Single.
 */
package com.solrodor.library.data.network.article

import android.database.sqlite.SQLiteDatabase
import com.solrodor.library.ObjectGraph
import com.jaltevio.database.MirrorDatabaseHelper
import com.jaltevio.database.dbhelper.ContentTypeHelper
import com.jaltevio.instagram.data.InstagramRemoteService
import io.reactivex.Single

/**
 * Fetches the embed HTML for Instagram ids and stores it in the database.
 */
internal class InstagramProcessor(objectGraph: ObjectGraph) {

    private val instagramRemoteService: InstagramRemoteService.Endpoints by lazy {
        objectGraph.get(InstagramRemoteService.Endpoints::class.java)
    }

    private val mirrorDataException: MirrorDatabaseHelper by lazy {
        objectGraph.get(MirrorDatabaseHelper::class.java)
    }

    private val contentTypeHelper: ContentTypeHelper by lazy {
        objectGraph.get(ContentTypeHelper::class.java)
    }

    fun getInstagramHtml(topicKey: String, articleId: String, instagramId: String): Single<String> {
        val writableDatabase = mirrorDataException.writableDatabase
        return getInstagramHtml(writableDatabase, topicKey, articleId, instagramId)
    }

    fun getInstagramHtml(
            db: SQLiteDatabase,
            topicKey: String,
            articleId: String,
            instagramId: String?
    ): Single<String> {
        return when {
            // A null or empty id fails the Single at once, and no network call or write happens.
            instagramId.isNullOrEmpty() -> {
                Single.error(IllegalArgumentException("Missing Instagram ID: $instagramId"))
            }
            else -> {
                InstagramRemoteService.fetchEmbed(instagramRemoteService, instagramId).map {
                    // A null html throws here and fails the Single, so doOnSuccess is skipped and
                    // nothing is stored.
                    it.html!!
                }.doOnSuccess { html ->
                    contentTypeHelper.updateInstagramHtml(db, topicKey, articleId, instagramId, html)
                }
            }
        }
    }
}
