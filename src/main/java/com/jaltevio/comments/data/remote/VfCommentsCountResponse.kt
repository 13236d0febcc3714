/*
 * Holds a comment total; @Keep stops code shrinking from removing or renaming it.
 */
package com.jaltevio.comments.data.remote

import androidx.annotation.Keep

@Keep
data class VfCommentsCountResponse(
        val total: Int
)
