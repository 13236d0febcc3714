package com.jaltevio.myaccount.ui

import io.reactivex.Observable
import io.reactivex.subjects.BehaviorSubject

/**
 * Counts rapid taps and switches dev mode on; it never switches it off again.
 */
internal class DevModeGate(
    isDebug: Boolean
) {
    private val devModeSubject = BehaviorSubject.createDefault(isDebug)
    private var tapCount = 0
    private var lastTapTime = 0L

    fun observeDevMode(): Observable<Boolean> = devModeSubject.hide()

    // enables dev mode after more than 20 taps, each within 500 ms of the previous one
    fun registerTap() {
        // The check runs before this tap is counted, so dev mode turns on at the 22nd tap after a
        // reset.
        if (tapCount > 20) {
            devModeSubject.onNext(true)
        }
        val now = System.currentTimeMillis()
        // A gap longer than 500 ms restarts the count at zero, and the first tap ever always
        // resets because lastTapTime starts at 0.
        tapCount = if (now - lastTapTime > 500L) 0 else tapCount.inc()
        lastTapTime = now
    }
}
