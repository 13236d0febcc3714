package uiutils

import android.app.Activity

/** Activity state checks. */
object ActivityUtils {

    /** @return true when [activity] is null, finishing or destroyed, so no UI work should be done on it. */
    @JvmStatic
    fun isUnavailable(activity: Activity?): Boolean {
        // isDestroyed covers an activity torn down without finishing first.
        return activity == null || activity.isFinishing || activity.isDestroyed
    }

    /** @return true when [activity] is null or finishing. */
    @JvmStatic
    fun isActivityFinishing(activity: Activity?): Boolean {
        // A destroyed activity that is not finishing counts as available here.
        return activity == null || activity.isFinishing
    }
}
