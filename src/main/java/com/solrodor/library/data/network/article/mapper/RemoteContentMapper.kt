/*
 * Declares how each kind of remote article content block is turned into a ContentDb row, with one
 * overload per block type, all returning the same row type. Every call also takes an Input that
 * places the block under its topic, owning article and parent table at a given position.
 */
package com.solrodor.library.data.network.article.mapper

import com.jaltevio.database.model.ContentDb
import com.alsazo.remote.model.content.ContentEmbed
import com.alsazo.remote.model.content.ContentFactbox
import com.alsazo.remote.model.content.ContentGallery
import com.alsazo.remote.model.content.ContentImage
import com.alsazo.remote.model.content.ContentInstagram
import com.alsazo.remote.model.content.ContentLiveEvent
import com.alsazo.remote.model.content.ContentParagraph
import com.alsazo.remote.model.content.ContentPodcast
import com.alsazo.remote.model.content.ContentTweet
import com.alsazo.remote.model.content.ContentVideo

interface RemoteContentMapper {
  /**
   * Shared placement data for a block; orderInParent is the block's position within its parent and
   * is passed through unchanged by the contract.
   */
  data class Input(
    val topicKey: String,
    val parentArticleId: String,
    val parentTableId: String,
    val orderInParent: Int
  )

  /**
   * The overload is picked at compile time from the declared type of content, so callers must hold
   * a value typed as one of these classes.
   */
  fun map(input: Input, content: ContentParagraph): ContentDb
  fun map(input: Input, content: ContentImage): ContentDb
  fun map(input: Input, content: ContentEmbed): ContentDb
  fun map(input: Input, content: ContentGallery): ContentDb
  fun map(input: Input, content: ContentInstagram): ContentDb
  fun map(input: Input, content: ContentPodcast): ContentDb
  fun map(input: Input, content: ContentTweet): ContentDb
  fun map(input: Input, content: ContentVideo): ContentDb
  fun map(input: Input, content: ContentLiveEvent): ContentDb
  fun map(input: Input, content: ContentFactbox): ContentDb
}
