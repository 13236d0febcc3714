/*
 * Defines a Realm-stored content block that pairs a type string with nullable references, one per
 * content kind, and exposes backlink queries to the articles, videos and galleries whose fields
 * point at it.
 */
package com.jaltevio.data.news.db.content

import com.jaltevio.data.news.db.article.ArticleDbo
import com.jaltevio.data.news.db.content.twitter.TwitterContentDbo

import io.realm.kotlin.ext.backlinks
import io.realm.kotlin.query.RealmResults
import io.realm.kotlin.types.RealmObject
import io.realm.kotlin.types.annotations.PrimaryKey

import org.mongodb.kbson.BsonObjectId

open class ContentDbo : RealmObject {

    /**
     * The initializer makes a new ObjectId for each new instance, so objects created without an
     * explicit id still get distinct primary keys.
     */
    @PrimaryKey
    var id: BsonObjectId = BsonObjectId()

    var type: String = ""

    /**
     * The class does not tie type to which of these references is set, and any of them may be
     * null.
     */
    var paragraphContentDbo: ParagraphContentDbo? = null
    var instagramContentDbo: InstagramContentDbo? = null
    var imageContentDbo: ImageContentDbo? = null
    var factboxContentDbo: FactboxContentDbo? = null
    var embeddedContentDbo: EmbeddedContentDbo? = null
    var galleryContentDbo: GalleryContentDbo? = null
    var podcastContentDbo: PodcastContentDbo? = null
    var tweetContentDbo: TwitterContentDbo? = null
    var liveEventContentDbo: LiveEventContentDbo? = null
    var videoContentDbo: VideoContentDbo? = null

    // Objects that link to this content, resolved by Realm
    val articleParent: RealmResults<ArticleDbo> by backlinks(ArticleDbo::content)
    /**
     * Backlinks are live query results kept by Realm rather than stored fields. This one holds
     * each VideoContentDbo whose leadMedia points here, and it is empty when none does.
     */
    val videoParent: RealmResults<VideoContentDbo> by backlinks(VideoContentDbo::leadMedia)
    val galleryParent: RealmResults<GalleryContentDbo> by backlinks(GalleryContentDbo::leadMedia)
}
