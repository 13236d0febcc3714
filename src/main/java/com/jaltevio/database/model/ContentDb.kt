package com.jaltevio.database.model

/**
 * One content block of an article, keyed to its parent by parentArticleId and parentTableId and
 * ordered by orderInParent. Optional fields default to "" or 0 but can still be null.
 */
class ContentDb(
  val topicKey: String,
  val parentArticleId: String,
  val parentTableId: String,
  val orderInParent: Int,
  val contentType: String,
  val text: String? = "",
  val caption: String? = "",
  val title: String? = "",
  val imageSrc: String? = "",
  val imageWidth: Int? = 0,
  val imageHeight: Int? = 0,
  val videoSubType: String? = "",
  val videoId: String? = "",
  val tweetId: String? = "",
  val instagramId: String? = "",
  val imageCredit: String? = "",
  val videoDuration: Int? = 0,
  val lanneRo: String? = ""
) {
}
