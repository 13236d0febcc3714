/*
 * Models an author bio response. Only links and jobTitle are nullable, so Kotlin-aware Moshi
 * parsing fails when any other field is absent or null.
 */
package com.alsazo.remote.model

import java.io.Serializable

data class AuthorBioResponse(val data: Data) : Serializable {
    data class Data(
        val type: String,
        val id: Long,
        val attributes: Attributes,
        val links: Links?
    ) : Serializable {
        data class Attributes(
            val name: String,
            val description: String,
            val jobTitle: String?
        ) : Serializable

        data class Links(
            val url: String,
            val imageUrl: String
        ) : Serializable
    }
}
