package com.jaltevio.database.dbhelper

/**
 * A table row id paired with a prefix naming its table (e.g. "ARTICLE_", "CONTENT_"); the prefixed
 * form is unique across tables and tags the content jobs.
 */
class CompositeId(@JvmField val rowId: Long, val prefix: String?) {

    val raw: Long
        get() = rowId

    /**
     * A null prefix leaves just the row id; rowId 42 with "ARTICLE_" gives "ARTICLE_42". id and
     * fullId return the same string.
     */
    val prefixedId: String
        get() = (prefix ?: "") + rowId

    val id: String
        get() = prefixedId

    val fullId: String
        get() = prefixedId
}
