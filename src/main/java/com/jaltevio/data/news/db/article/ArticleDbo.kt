/*
 * Realm-persisted model of a news article: scalar fields hold text, URLs, flags and timestamps,
 * while leadMedia, content, tags, authors and commercial link to other Realm objects. The
 * savedArticleDbos backlink lets callers find saved-article entries pointing here without storing
 * that list on the article.
 */
package com.jaltevio.data.news.db.article

import com.jaltevio.data.news.db.author.AuthorDbo
import com.jaltevio.data.news.db.config.CommercialDbo
import com.jaltevio.data.news.db.content.ContentDbo
import com.jaltevio.data.news.db.savedarticles.SavedArticlesDbo
import com.jaltevio.data.news.db.tag.TagDbo
import io.realm.kotlin.ext.backlinks
import io.realm.kotlin.ext.realmListOf
import io.realm.kotlin.query.RealmResults
import io.realm.kotlin.types.RealmInstant
import io.realm.kotlin.types.RealmList
import io.realm.kotlin.types.RealmObject
import io.realm.kotlin.types.annotations.PrimaryKey

open class ArticleDbo : RealmObject {
    /**
     * Realm allows only one stored ArticleDbo per id value.
     */
    @PrimaryKey
    var id: String = ""
    var title: String? = null
    var heading: String = ""
    var leadText: String? = null

    /**
     * Both timestamps default to the moment the object is constructed, so a mapper that never sets
     * them stores creation time.
     */
    var lastModifiedDate: RealmInstant = RealmInstant.from(System.currentTimeMillis(), 0)
    var publishedDate: RealmInstant = RealmInstant.from(System.currentTimeMillis(), 0)

    var type: String = ""
    var subType: String? = null
    var url: String = ""
    var offlineUrl: String = ""
    var ownerUrl: String? = null

    /**
     * Unlike the other links, this defaults to a new ContentDbo rather than null, so unless
     * replaced that object is persisted along with the article.
     */
    var leadMedia: ContentDbo? = ContentDbo()
    var content: RealmList<ContentDbo> = realmListOf()

    var channel: String? = null
    var homeSection: String? = null
    var articleStyle: String? = null
    var teaserStyle: String? = null
    var volume: String? = null
    var megaphone: String? = null
    var emoji: String? = null
    var highlight: String? = null
    var checksum: String? = null


    var state: String? = null

    var primaryTag: TagDbo? = null
    var tags: RealmList<TagDbo> = realmListOf()
    var authors: RealmList<AuthorDbo> = realmListOf()

    var commercial: CommercialDbo? = null

    var isCommentingEnabled: Boolean = false
    var socialHeadline: String? = null
    var registrationWall: Boolean = false
    var subscriptionRequired: Boolean = false
    var advertorial: Boolean = false
    var sponsored: Boolean = false
    var isRead: Boolean = false
    var exclude: Boolean = false

    // Saved-article entries whose articleDbo points at this article
    val savedArticleDbos: RealmResults<SavedArticlesDbo> by backlinks(SavedArticlesDbo::articleDbo)
}
