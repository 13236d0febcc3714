package threading

import android.os.Looper

/** Throws if the current thread is not the main (UI) thread. */
object MainThreadGuard {

    @JvmStatic
    fun assertMainThread() {
        // Compares loopers, so a background thread without a looper (myLooper() is null) also
        // fails the check.
        if (Looper.myLooper() != Looper.getMainLooper()) {
            throw IllegalStateException("Expected to be called on the main thread but was " + Thread.currentThread().name)
        }
    }
}
