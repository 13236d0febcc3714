/*
 * Exposes a View's clicks as a conflated Flow that sets the click listener when collected and
 * clears it when collection ends, so a slow collector sees only the latest click.
 */
package app.flowbinding

import android.view.View
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.callbackFlow
import kotlinx.coroutines.flow.conflate
import threading.MainThreadGuard.assertMainThread

/** Flow of clicks on the View. */
fun View.clicks(): Flow<Unit> = callbackFlow<Unit> {
    assertMainThread()

    setOnClickListener { trySend(Unit) }

    awaitClose { setOnClickListener(null) }
}.conflate()
