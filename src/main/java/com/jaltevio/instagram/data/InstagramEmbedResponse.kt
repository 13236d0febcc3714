/*
 * Instagram oEmbed reply decoded by Moshi. Every field is nullable, and @Keep stops shrinking from
 * renaming the JSON-matched properties.
 */
package com.jaltevio.instagram.data

import androidx.annotation.Keep

@Keep
data class InstagramEmbedResponse(
  val version: String?,
  val author_name: String?,
  val provider_name: String?,
  val provider_url: String?,
  val html: String?,
  val thumbnail_url: String?,
  val thumbnail_width: String?,
  val thumbnail_height: String?
) {
  companion object {
    @JvmField
    val EMPTY = InstagramEmbedResponse("", "", "", "", "", "", "", "")
  }
}
