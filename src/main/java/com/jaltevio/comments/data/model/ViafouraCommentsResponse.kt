/*
 * Describes the JSON shape of one page of comments as decoded by kotlinx.serialization: a flag
 * saying whether more pages exist and a list of entries, each carrying identifiers, text,
 * moderation state, counters and metadata. SerialName maps snake_case keys to camelCase
 * properties, and the defaults let absent keys decode without error.
 */
package com.jaltevio.comments.data.model

import androidx.annotation.Keep
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * When the response omits either key, decoding yields no further pages and an empty list. Keep
 * stops code shrinking from removing or renaming the class.
 */
@Serializable
@Keep
data class ViafouraCommentsResponse(
    @SerialName("more_available") val moreAvailable: Boolean = false,
    val contents: List<Content> = emptyList(),
) {

    /**
     * Only sectionUuid, dateCreated and origin have no default, so an entry lacking any of them
     * fails to decode. isTopCommentEligibleByMod defaults to true, unlike the other flags.
     */
    @Serializable
    @Keep
    data class Content(
        @SerialName("section_uuid")
        val sectionUuid: String,
        @SerialName("content_container_uuid")
        val contentContainerUuid: String = "",
        @SerialName("thread_uuid")
        val threadUuid: String = "",
        @SerialName("parent_uuid")
        val parentUuid: String = "",
        @SerialName("content_uuid")
        val contentUuid: String = "",
        @SerialName("actor_uuid")
        val actorUuid: String = "",
        val content: String = "",
        @SerialName("date_created")
        val dateCreated: Long,
        val origin: String,
        val media: ArrayList<String> = arrayListOf(),
        val actions: ArrayList<String> = arrayListOf(),
        val state: String? = null,
        @SerialName("simplified_state")
        val simplifiedState: String? = null,
        @SerialName("state_reasons")
        val stateReasons: ArrayList<String> = arrayListOf(),
        @SerialName("is_edited")
        val isEdited: Boolean = false,
        @SerialName("is_pinned")
        val isPinned: Boolean = false,
        @SerialName("is_picked")
        val isPicked: Boolean = false,
        @SerialName("is_actor_ghostbanned")
        val isActorGhostbanned: Boolean = false,
        @SerialName("total_likes")
        val totalLikes: Int = 0,
        @SerialName("total_dislikes")
        val totalDislikes: Int = 0,
        @SerialName("total_replies")
        val totalReplies: Int = 0,
        @SerialName("total_direct_replies")
        val totalDirectReplies: Int = 0,
        @SerialName("total_flags")
        val totalFlags: Int = 0,
        @SerialName("total_banned_replies")
        val totalBannedReplies: Int = 0,
        @SerialName("is_top_comment")
        val isTopComment: Boolean = false,
        @SerialName("is_top_comment_eligible_by_mod")
        val isTopCommentEligibleByMod: Boolean = true,
        val metadata: ViafouraCommentMetadata = ViafouraCommentMetadata(),
    )
}
