/*
 * Holds one stored topic record, with its group, URL, ad ids, push section, order position and a
 * selection flag, keyed by key.
 */
package com.jaltevio.data.news.db.config

import a00.j_2

import io.realm.kotlin.types.annotations.PrimaryKey

class ConfigTopicDbo() : j_2 {
  @PrimaryKey
  var key : String = ""
  var name : String = ""
  var groupKey : String = ""
  var groupName : String = ""
  var url : String = ""
  var adId : String = ""
  var videoAdId : String = ""
  var pushSection : String? = ""
  /**
   * Stays -1 when no order index is given.
   */
  var orderIndex : Long = -1
  var isSelected : Boolean = false

  /**
   * Sets every field except isSelected, which stays false.
   */
  constructor(key : String = "", name : String = "", groupKey : String = "", groupName : String = "", url : String = "", adId : String = "", videoAdId : String = "", orderIndex : Long = -1, pushSection : String? = "") : this() {
    this.key = key
    this.name = name
    this.groupKey = groupKey
    this.groupName = groupName
    this.url = url
    this.adId = adId
    this.videoAdId = videoAdId
    this.orderIndex = orderIndex
    this.pushSection = pushSection
  }
}
