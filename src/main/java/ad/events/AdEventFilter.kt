package ad.events

import com.brightcove.player.event.Event
import com.google.ads.interactivemedia.v3.api.AdError

object AdEventFilter {

    /**
     * Requires exactly these three keys; any extra property makes this false.
     */
    private fun hasAdErrorKeys(event: Event): Boolean {
        return event.properties.size == 3 &&
                event.properties.containsKey("adId") &&
                event.properties.containsKey("adTitle") &&
                event.properties.containsKey("error")
    }

    // True when every property value is an AdError, or the event carries exactly the ad error keys.
    @JvmStatic
    fun isAdErrorEvent(event: Event): Boolean {
        // An event with no properties also passes, because a count of zero non-AdError values is
        // true when there are no values at all.
        return event.properties.count { it.value !is AdError } == 0 || hasAdErrorKeys(event)
    }
}
