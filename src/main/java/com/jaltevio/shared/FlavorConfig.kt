/*
 * Declares per-build settings: build identity and flags, service endpoints and keys, feature
 * switches, and teaser grid sizing.
 */
package com.jaltevio.shared

interface FlavorConfig {
    /**
     * Sizing for a teaser grid: the span count, plus the spans taken by large and by small
     * teasers.
     */
    data class TeaserListConfig(
        val spanCount: Int,
        val spanSizeLarge: Int,
        val spanSizeSmall: Int
    )

    fun isDebug(): Boolean
    fun isBetaBuild(): Boolean
    fun getApiBaseUrl(): String
    fun getApiKey(): String
    fun getBuildType(): String
    fun getFlavorName(): String
    fun getTeaserListConfig(): TeaserListConfig
    fun getAppVersionCode(): Int
    fun getPlatform(): String
    fun getRefreshInterval(): Int
    fun isAnalyticsEnabled(): Boolean
    fun getSiteName(): String
    fun getCdnHost(): String
    fun getPushServerUrl(): String
    fun isLoggingEnabled(): Boolean
    fun isPremiumEnabled(): Boolean
    fun getAdUnitId(): String
    fun getWebViewUserAgent(): String
    fun getAuthBaseUrl(): String
    fun isSsoEnabled(): Boolean
    val isPodcastsEnabled: Boolean

}
