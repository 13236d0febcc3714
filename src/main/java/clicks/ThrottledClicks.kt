package clicks

import android.os.SystemClock
import android.view.View
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.callbackFlow
import kotlinx.coroutines.flow.flow

/**
 * Clicks on this view as a flow; a click that comes less than [windowMillis] after the last
 * emitted one is dropped, so a double tap acts once. The view's click listener is set while the
 * flow is collected and cleared when the collection ends.
 */
fun View.throttledClicks(windowMillis: Long = 500L): Flow<Unit> {
    val clicks = callbackFlow {
        // Replaces any click listener the view already has, so only one collector receives clicks
        // at a time.
        setOnClickListener { trySend(Unit) }
        awaitClose { setOnClickListener(null) }
    }
    return flow {
        var lastEmitted: Long? = null
        clicks.collect {
            // elapsedRealtime is unaffected by wall-clock changes.
            val now = SystemClock.elapsedRealtime()
            val last = lastEmitted
            // With the 500 ms default, clicks at 0, 300 and 600 ms emit at 0 and 600.
            if (last == null || now - last >= windowMillis) {
                lastEmitted = now
                emit(Unit)
            }
        }
    }
}
