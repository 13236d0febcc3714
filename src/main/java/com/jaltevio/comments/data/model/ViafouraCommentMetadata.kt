package com.jaltevio.comments.data.model

import androidx.annotation.Keep
import kotlinx.serialization.Serializable

/**
 * A comment's metadata object. No field of it is read, so an empty one stands for an absent object.
 */
@Serializable
@Keep
class ViafouraCommentMetadata
