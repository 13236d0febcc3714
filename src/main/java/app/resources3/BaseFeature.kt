/*
 * Decides whether a feature may show from a per-id enabled flag in FeaturePrefs: dismissing clears
 * the flag and reset sets it again.
 */
package app.resources3

import android.app.Activity
import android.os.Bundle

abstract class BaseFeature(private val featureId: Int, private val prefs: FeaturePrefs) : Feature {
    override fun canShow(activity: Activity, extra: Bundle?) = prefs.isEnabled(featureId)
    override fun dismiss() = prefs.disable(featureId)
    fun reset() = prefs.enable(featureId)
}
