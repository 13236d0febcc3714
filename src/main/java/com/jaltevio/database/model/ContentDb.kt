package com.jaltevio.database.model

/**
 * One content block of an article, keyed to its parent by articleId and articleTableId and
 * ordered by position. Optional fields default to "" or 0 but can still be null.
 */
class ContentDb(
  val topicKey: String,
  val articleId: String,
  val articleTableId: String,
  val position: Int,
  val type: String,
  val bodyText: String? = "",
  val caption: String? = "",
  val title: String? = "",
  val imageSource: String? = "",
  val width: Int? = 0,
  val height: Int? = 0,
  val subType: String? = "",
  val videoId: String? = "",
  val url: String? = "",
  val externalId: String? = "",
  val imageCredit: String? = "",
  val duration: Int? = 0,
  val lanneRo: String? = ""
) {
}
