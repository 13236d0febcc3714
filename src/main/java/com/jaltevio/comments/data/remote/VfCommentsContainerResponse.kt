/*
 * Maps the container lookup response, whose uuid appears both at top level and inside the nested
 * container.
 */
package com.jaltevio.comments.data.remote

import androidx.annotation.Keep

@Keep
data class VfCommentsContainerResponse(
        val more_available: Boolean,
        val content_container_uuid: String,
        val container: Container
) {
    @Keep
    data class Container(
            val content_container_uuid: String
    )
}
