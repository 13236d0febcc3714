package com.alsazo.remote.model.content

import java.io.Serializable

/**
 * Stands for a content item whose type the app does not handle; kind keeps that type.
 */
data class ContentIgnored(val data: Data) : ArticleContent() {
    constructor(kind: String) : this(Data(kind))

    /**
     * Reports "ignored" rather than kind, so it never matches a handled type.
     */
    override val type: String get() = ContentType.Ignored.type

    data class Data(val kind: String) : Serializable
}
