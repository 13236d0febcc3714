/*
 * Contract for attaching a listener to a Context and detaching it again.
 */
package app.date

import android.content.Context

public interface ContextLifecycleListener {
    public fun register(activity : Context)
    public fun unregister(activity: Context)
}
