package com.alsazo.remote.model.content

import java.io.Serializable

/**
 * One item of an article's "included" list. The concrete class is chosen from data.type by the
 * polymorphic adapter set up in RemoteService.
 */
abstract class ArticleContent : Serializable {
    /**
     * Every subclass takes this from data.type except ContentIgnored, which always reports
     * "ignored".
     */
    abstract val type: String

    /**
     * An item without a type cannot be mapped to a stored content row.
     */
    open val isValid: Boolean get() = type.isNotBlank()
}
