/*
 * Holds feedback and legal link strings as an embedded Realm object, set one by one or all at once
 * through the six-argument constructor.
 */
package com.jaltevio.data.news.db.config

import io.realm.kotlin.types.EmbeddedRealmObject

/**
 * Feedback contact and legal page links, stored as an embedded Realm object.
 */
class FeedbackDbo() : EmbeddedRealmObject {

    /**
     * Delegates to the empty primary constructor first, so each property starts at its
     * empty-string default and is then overwritten with the given value.
     */
    constructor(

        affiliateLinkUrl: String,
        commentingHouseRulesUrl: String,
        editorialComplaintUrl: String,
        feedbackEmailAddress: String,
        privacyNoticeUrl: String,
        termAndConditionsUrl: String
    ) : this() {
        this.affiliateLinkUrl = affiliateLinkUrl
        this.commentingHouseRulesUrl = commentingHouseRulesUrl
        this.editorialComplaintUrl = editorialComplaintUrl
        this.feedbackEmailAddress = feedbackEmailAddress
        this.privacyNoticeUrl = privacyNoticeUrl
        this.termAndConditionsUrl = termAndConditionsUrl
    }

    /**
     * Like the other five properties, this stays an empty string when the object is built without
     * arguments.
     */
    var affiliateLinkUrl: String = ""

    var commentingHouseRulesUrl: String = ""

    var editorialComplaintUrl: String = ""

    var feedbackEmailAddress: String = ""

    var privacyNoticeUrl: String = ""

    var termAndConditionsUrl: String = ""
}
