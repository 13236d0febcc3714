/*
 * Each object is a singleton holding one type string. ContentIgnored reports Ignored's "ignored"
 * as its type, whatever kind it was built with.
 */
package com.alsazo.remote.model.content

/**
 * The data.type values of the content items, one per ArticleContent class.
 */
sealed class ContentType(val type: String) {
    object Paragraph : ContentType("text")
    object Image : ContentType("image")
    object Video : ContentType("video")
    object Gallery : ContentType("gallery")
    object Tweet : ContentType("tweet")
    object Instagram : ContentType("instagram")
    object Embed : ContentType("embed")
    /**
     * Live events use "liveEventEntries", not the lowercase form of the object's name.
     */
    object LiveEvent : ContentType("liveEventEntries")
    object Podcast : ContentType("podcast")
    object Factbox : ContentType("factbox")
    object Ignored : ContentType("ignored")
}
