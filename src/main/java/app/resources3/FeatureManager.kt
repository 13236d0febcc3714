/*
 * Looks up a feature by id and shows it only when the cooldown has passed and the feature allows
 * it. One last-shown timestamp in FeaturePrefs covers every feature, so showing any feature blocks
 * all others until the cooldown ends. An unknown id is logged and ignored.
 */
package app.resources3

import android.app.Activity
import android.os.Bundle
import app.common.Clock
import logging.Logger

class FeatureManager(
    private val featuresMap: androidx.collection.ArrayMap<Int, Feature>,
    private val prefs: FeaturePrefs,
    private val currentTime: Clock
) {
    /**
     * A stored time of 0, the default, gives a very large difference, so a feature is not blocked
     * when nothing has been shown before.
     */
    private fun isWithinCooldown(): Boolean {
        val diff = currentTime.get() - prefs.getLastShownTime()
        return diff < FEATURE_DISPLAY_TIMEOUT_MILLIS
    }

    private fun saveTimestamp() = prefs.setLastShownTime(currentTime.get())

    private fun tryShow(activity: Activity, feature: Feature, extra: Bundle?) {
        if (isWithinCooldown()) return
        if (!feature.canShow(activity, extra)) return

        // Dismissing before showing marks a BaseFeature disabled, so it fails canShow on later
        // calls unless reset.
        feature.dismiss()
        feature.show(activity)
        saveTimestamp()
    }

    fun show(activity: Activity, featureId: Int, extra: Bundle?) {
        val feature = featuresMap[featureId]
        if (feature == null) {
            Logger.logError(java.lang.IllegalArgumentException("Unknown feature: $featureId"))
            return
        }
        tryShow(activity, feature, extra)
    }

    companion object {
        /**
         * 7,200,000 ms, i.e. two hours.
         */
        private const val FEATURE_DISPLAY_TIMEOUT_MILLIS = 1000 * 60 * 60 * 2
    }

}
