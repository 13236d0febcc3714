/*
 * Holds one boolean flag per named capability in a mutable, open class that implements d_2. An
 * instance can be built empty, which leaves every flag at its declared default, or through the
 * full constructor. That constructor first runs the no-argument one and then overwrites all
 * nineteen flags with the given values.
 */
package com.jaltevio.data.news.db.config

import a00.d_2

open class CapabilitiesDbo : d_2 {

    /**
     * Each flag is a mutable var, so callers can change it after construction without building a
     * new object.
     */
    var amazonAds: Boolean = false

    var commenting: Boolean = false

    var emailLogin: Boolean = false

    var googleLogin: Boolean = false

    var mantisAdvertMetadata: Boolean = false

    var podcastTab: Boolean = false

    var ozoneAds: Boolean = false

    var premiumTab: Boolean = false

    var puzzleTab: Boolean = false

    var taboolaAds: Boolean = false

    var melsadexAds: Boolean = false

    var onboarding: Boolean = false

    var adsInArticleSwiping: Boolean = false

    var felizArticleRecommendations: Boolean = false

    var whatsAppInFeedPlacement: Boolean = false

    var articlePrimaryTagPlacement: Boolean = false

    // The only capability that is on by default.
    var airshipPushNotifications: Boolean = true

    var oneSignalPushNotifications: Boolean = false

    var splashTakeover: Boolean = false

    /**
     * Arguments are positional, and premiumTab comes before ozoneAds here even though the fields
     * are declared the other way round, so positional callers must follow this list rather than
     * the field order.
     */
    constructor(
        amazonAds: Boolean,
        commenting: Boolean,
        emailLogin: Boolean,
        googleLogin: Boolean,
        mantisAdvertMetadata: Boolean,
        podcastTab: Boolean,
        premiumTab: Boolean,
        ozoneAds: Boolean,
        puzzleTab: Boolean,
        taboolaAds: Boolean,
        melsadexAds: Boolean,
        onboarding: Boolean,
        adsInArticleSwiping: Boolean,
        felizArticleRecommendations: Boolean,
        whatsAppInFeedPlacement: Boolean,
        articlePrimaryTagPlacement: Boolean,
        airshipPushNotifications: Boolean,
        oneSignalPushNotifications: Boolean,
        splashTakeover: Boolean
    ) : this() {
        // Every flag is assigned from its parameter, so none keeps its default. For example,
        // passing false for airshipPushNotifications turns it off.
        this.amazonAds = amazonAds

        this.commenting = commenting

        this.emailLogin = emailLogin

        this.googleLogin = googleLogin

        this.mantisAdvertMetadata = mantisAdvertMetadata

        this.podcastTab = podcastTab

        this.ozoneAds = ozoneAds

        this.premiumTab = premiumTab

        this.puzzleTab = puzzleTab

        this.taboolaAds = taboolaAds

        this.melsadexAds = melsadexAds

        this.onboarding = onboarding

        this.adsInArticleSwiping = adsInArticleSwiping

        this.felizArticleRecommendations = felizArticleRecommendations

        this.whatsAppInFeedPlacement = whatsAppInFeedPlacement

        this.articlePrimaryTagPlacement = articlePrimaryTagPlacement

        this.airshipPushNotifications = airshipPushNotifications

        this.oneSignalPushNotifications = oneSignalPushNotifications

        this.splashTakeover = splashTakeover
    }

    /**
     * Leaves every flag at its initializer, so eighteen are false and airshipPushNotifications is
     * true. The full constructor delegates here before it assigns its values.
     */
    constructor()
}
