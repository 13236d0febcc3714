/*
 * Supplies the settings TeaserAdapter delegates to: ad and layout flags, span values, item count,
 * ad-position checks and a date formatter.
 */
package teaser

interface TeaserAdapterHelper {
    val isAdsEnabled : Boolean
    val isNativeAdsEnabled : Boolean
    val largeViewType : Int
    val smallViewType : Int
    val adPositionCheck : (Int) -> Boolean
    val itemCount: Int
    val emptySpaceViewType: Int
    fun isAdAtPosition(position: Int): Boolean
    val isHorizontalLayout: Boolean
    val adsEnabledProvider: () -> Boolean
    val dateFormatter: (Long) -> String
}
