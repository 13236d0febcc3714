/*
 * Stores a set of feature URLs as a Realm embedded object, kept inside a parent object rather than
 * on its own, with a secondary constructor that fills every field.
 */
package com.jaltevio.data.news.db.config

import io.realm.kotlin.types.EmbeddedRealmObject

class FeatureUrlsDbo() : EmbeddedRealmObject {
	var editUrl: String = ""
	var exclusiveOffersUrl: String = ""
	var homeFeedUrl: String = ""
	var myNewsUrl: String = ""
	var newsDigestUrl: String = ""
	var podcastUrl: String = ""
	var puzzlesUrl: String = ""
	var topicConfigUrl: String = ""

	// Optional URLs that are missing are stored as empty strings.
	constructor(
		edit: String?,
		exclusiveOffers: String?,
		homeFeed: String,
		myNews: String,
		newsBriefing: String?,
		podcast: String?,
		puzzles: String?,
		topics: String,
	) : this() {
		editUrl = edit ?: ""
		exclusiveOffersUrl = exclusiveOffers ?: ""
		// Home feed, my-news and topic URLs are non-null parameters, so they are copied without a
		// fallback.
		homeFeedUrl = homeFeed
		myNewsUrl = myNews
		// The newsBriefing argument is stored in newsDigestUrl.
		newsDigestUrl = newsBriefing ?: ""
		podcastUrl = podcast ?: ""
		puzzlesUrl = puzzles ?: ""
		topicConfigUrl = topics
	}
}
