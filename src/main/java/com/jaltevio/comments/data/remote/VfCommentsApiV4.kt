/*
 * Declares the Retrofit endpoints of a live-comments service and chains them to turn a publication
 * and article into a visible-comment total. The container lookup yields a uuid. That uuid feeds
 * the count request under the same site id, so the two calls run in that order inside one Single.
 */
package com.jaltevio.comments.data.remote

import io.reactivex.Single

import retrofit2.http.GET
import retrofit2.http.Path
import retrofit2.http.Query

interface VfCommentsApiV4 {
    /**
     * The fixed limit=0 in the URL is sent together with the container_id query value.
     */
    @GET("/v4/livecomments/{siteId}?limit=0")
    fun getCommentsContainer(@Path("siteId") siteId: String,
                             @Query("container_id") containerId: String): Single<VfCommentsContainerResponse>

    @GET("/v4/livecomments/{siteId}/{containerId}/comments/visible/count")
    fun getCommentsCount(@Path("siteId") siteId: String,
                         @Path("containerId") containerId: String): Single<VfCommentsCountResponse>

    companion object CommentCountLoader {

        // Prints the whole response to standard output on success without changing the emitted
        // value.
        private fun logResponse(response: VfCommentsContainerResponse) = println(response)

        // Takes the top-level uuid, not the copy nested in container.
        private fun extractContainerUuid(response: VfCommentsContainerResponse) = response.content_container_uuid

        private fun fetchCommentsCount(api: VfCommentsApiV4,
                                       siteId: String,
                                       containerId: String) = api.getCommentsCount(
                siteId = siteId,
                containerId = containerId
        )

        private fun extractTotal(response: VfCommentsCountResponse) = response.total

        fun VfCommentsApiV4.loadCommentCount(siteId: String,
                                             publicationId: String,
                                             articleId: String): Single<Int> = this
                .getCommentsContainer(
                        siteId = siteId,
                        containerId = "$publicationId-prod-$articleId"
                )
                .doOnSuccess { logResponse(it) }
                .map { extractContainerUuid(it) }
                .flatMap { fetchCommentsCount(this, siteId, it) }
                .map { extractTotal(it) }
    }
}
