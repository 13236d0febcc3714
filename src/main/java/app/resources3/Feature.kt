/*
 * Contract for a feature that FeatureManager checks, shows and then dismisses.
 */
package app.resources3

import android.app.Activity
import android.os.Bundle

interface Feature {
    fun canShow(activity: Activity, extra: Bundle?): Boolean
    fun show(activity: Activity)
    fun dismiss()
}
