/*
 * Models a configuration payload as a tree of immutable data classes. Every nested type implements
 * Serializable, so the whole tree can go through Java serialization; a nested field whose type was
 * not Serializable would make that fail at runtime. Computed getters read into the nested objects,
 * returning the Android font file and the ad placement numbers.
 */
package com.alsazo.remote.model

import java.io.Serializable

data class ConfigResponse(
    val platform: String,
    val publicationId: Int,
    val fontFiles: FontFiles,
    val urls: Urls,
    val screenSizes: List<ScreenSize>,
    val topicsOrder: List<TopicId>,
    val topicGroups: List<GroupInfo>
) : Serializable {

    /**
     * Always returns the android entry; the ios entry is carried but never read in this code.
     */
    val iconsFontFile: String get() = fontFiles.android

    data class FontFiles(
        val ios: String,
        val android: String
    ) : Serializable

    data class Urls(
        val articleApi: String,
        val listApi: String
    ) : Serializable

    data class ScreenSize(
        val width: Int,
        val height: Int
    ) : Serializable

    /**
     * Holds two string keys; nothing here checks that they match any entry in topicGroups.
     */
    data class TopicId(
        val topicGroupKey: String,
        val topicKey: String
    ) : Serializable

    data class GroupInfo(
        val key: String,
        val name: String,
        val topics: List<TopicInfo>
    ): Serializable {

        data class TopicInfo(
            val key: String,
            val name: String,
            val type: String?,
            val default: Boolean,
            val mandatory: Boolean,
            val deprecated: Boolean,
            val count: Int,
            val icons: Icons,
            val ads: Ads,
            val url: String
        ): Serializable {

            data class Icons(
                val ios: String,
                val android: String
            )  : Serializable

            data class Ads(
                val adId: String?,
                val videoAdId: String?,
                val placement: Placement
            ): Serializable {

                /**
                 * Both getters read through placement.topics on each access, so placement.topics
                 * of (3, 5) yields firstPosition 3 and interval 5.
                 */
                val firstPosition: Int get() = placement.topics.firstPosition
                val interval: Int get() = placement.topics.interval

                data class Placement(
                    val topics: Topics
                ): Serializable {

                    data class Topics(
                        val firstPosition: Int,
                        val interval: Int
                    ): Serializable
                }
            }
        }
    }
}
