package com.jaltevio.model

import logging.Logger

/**
 * Classification of a document, identified by its type name.
 */
sealed class ContentType3(val typeName: String) {
    object ArticleType: ContentType3("article")
    object PodcastType: ContentType3("podcast")
    object HoroscopeType: ContentType3("horoscope")
    object FuneralType: ContentType3("funeral")

    companion object {
        /**
         * Returns the type with the given name, or [ArticleType] if none matches.
         */
        @JvmStatic
        fun parse(s: String?): ContentType3 {
            // Matching is exact and case-sensitive, so null, an empty string or a differently
            // cased name never matches and falls through to the logged default.
            for (entry in listOf(ArticleType, PodcastType, HoroscopeType, FuneralType))
                if (s == entry.typeName) return entry

            Logger.info("Unknown type: $s")
            return ArticleType
        }
    }
}
