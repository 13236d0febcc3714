package com.solrodor.news.ui.terms_policy

/**
 * The legal and policy pages the app can show, each with the path of its page under the app's
 * base URL.
 */
enum class TermsPolicyType(val path: String) {
    /**
     * The path, not the constant's name, picks the page. Each path becomes one segment under the
     * base URL.
     */
    TERMS_AND_CONDITIONS("terms-and-conditions"),
    COMMENTING_HOUSE_RULES("commenting-house-rules"),
    PRIVACY_POLICY("privacy-policy"),
    GOOGLE_ADS_POLICY("google-ads-policy"),
    MELSADEX_POLICY("melsadex-policy"),
    EDITORIAL_COMPLAIN("editorial-complaints")
}
