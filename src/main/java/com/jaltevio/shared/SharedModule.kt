package com.jaltevio.shared

import android.app.Activity
import java.lang.ref.WeakReference

/**
 * App-wide shared objects.
 */
object SharedModule {

    /**
     * Activities between onStart and onStop register here, so it holds the screens now started.
     */
    val activityRegistry = ActivityRegistry()

    class ActivityRegistry {

        // Weak references let a started activity be collected even if unregister is never reached.
        private val started = mutableListOf<WeakReference<Activity>>()

        @Synchronized
        fun register(activity: Activity) {
            // Drops cleared references and any earlier entry for this same instance, compared by
            // identity. Registering twice therefore leaves one entry.
            started.removeAll { it.get() == null || it.get() === activity }
            started.add(WeakReference(activity))
        }

        @Synchronized
        fun unregister(activity: Activity) {
            // Also drops cleared references, so unregistering an activity that is not in the list
            // only prunes stale entries.
            started.removeAll { it.get() == null || it.get() === activity }
        }
    }
}
