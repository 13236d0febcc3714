/*
 * Wraps a numeric level read from the "lannero" entry of a video's customFields map. It falls back
 * to level 1 when the map is absent or the value is empty or not an integer. isAboveThreshold is
 * true only for levels above 1.
 */
package lannero

import com.brightcove.player.model.Video
import logging.Logger

class LanneRo(val level: Int) {

    companion object {

        val unknown = LanneRo(level = 1)

        private fun getCustomFields(video: Video): Map<*, *>? = video.properties["customFields"] as Map<*, *>?

        fun parse(lanneRo: String?): LanneRo {
            if (lanneRo.isNullOrEmpty()) {
                return unknown
            } else {
                return try {
                    // Surrounding whitespace is trimmed first, so " 3 " parses to 3.
                    LanneRo(lanneRo!!.trim().toInt())
                } catch (ex: NumberFormatException) {
                    Logger.i("Unknown brand safety: %s", lanneRo)
                    return unknown
                }
            }
        }

        @JvmStatic
        fun fromVideo(video: Video): LanneRo {
            val customFields = getCustomFields(video) ?: return unknown
            // A missing key turns into the string "null", which fails toInt and so also yields
            // unknown.
            return parse(customFields["lannero"].toString())
        }

        @JvmStatic
        fun isAboveThreshold(lanneRoLevel: Int): Boolean = lanneRoLevel > 1
    }
}
