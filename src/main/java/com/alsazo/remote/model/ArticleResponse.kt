/*
 * Holds a parsed article as its metadata plus its content blocks, and is Serializable along with
 * its parts. IGNORED is a fixed instance built from empty strings, a zero id, false, nulls and an
 * empty list. RemoteService passes it to its ArticleResponse adapter factory.
 */
package com.alsazo.remote.model

import com.alsazo.remote.model.content.ArticleContent
import java.io.Serializable
import java.util.Collections

data class ArticleResponse(
    val data: ArticleMetadata,
    val included: List<ArticleContent>
) : Serializable {
    companion object {
        @JvmField
        val IGNORED = ArticleResponse(
            data = ArticleMetadata(
                "",
                0L,
                ArticleMetadata.Attributes(
                    "",
                    "",
                    "",
                    null,
                    null,
                    null,
                    null,
                    false,
                    null,
                    null,
                    null,
                    null,
                    null,
                    null,
                    null,
                    null,
                    null,
                    null
                ),
                ArticleMetadata.Links(null, null, null)
            ),
            included = Collections.emptyList()
        )
    }
}
