/*
 * Immutable value holder for media item details; only timestamp and durationInSeconds cannot be
 * null.
 */
package db

import java.util.Date

data class Episode(
   val id:String?,
   val title:String?,
   val subTitle:String?,
   val podcastUrl:String?,
   val coverImageUrl:String?,
   val description:String?,
   val timestamp:Date,
   val durationInSeconds:Int,
   val tag:String?
)
