/*
 * Records reported throwables and forwards them once enable() has been called; until then, every
 * report is ignored. Each report adds the given object to a weak set that isReported checks. When
 * the Facebook SDK is initialised, it also passes the throwable to the SDK's exception analyzer
 * and saves it as crash-shield instrument data. The throwable then goes to postToMainThread.
 */
package app.crash

import android.os.Handler
import android.os.Looper
import com.facebook.FacebookSdk
import com.facebook.internal.instrument.ExceptionAnalyzer
import com.facebook.internal.instrument.InstrumentData
import java.util.Collections
import java.util.WeakHashMap

public object ErrorReporter {

    /**
     * Weak keys let a reported object be garbage-collected, after which it drops out of the set.
     */
    private val reportedObjects: MutableSet<Any> = Collections.newSetFromMap(WeakHashMap<Any, Boolean>())
    private var enabled = false

    @JvmStatic
    public fun enable() {
        this.enabled = true

    }

    @JvmStatic
    public fun report(e: Throwable?, o: Any) {
        if(!enabled) {
            return
        }

        reportedObjects.add(o)

        if(FacebookSdk.isInitialized()) {
            ExceptionAnalyzer.execute(e)
            InstrumentData.Builder.build(e, InstrumentData.Type.CrashShield).save()
        }

        postToMainThread(e)
    }

    /**
     * Reports an error on its own; the throwable itself is the reported object.
     */
    @JvmStatic
    public fun report(e: Throwable) {
        // The throwable doubles as the marker, so isReported(e) is true afterwards.
        report(e, e)
    }

    @JvmStatic
    public fun isCrashShieldActive(): Boolean = false

    @JvmStatic
    public fun isReported(o: Any): Boolean = reportedObjects.contains(o)

    @JvmStatic
    public fun postToMainThread(throwable: Throwable?) {
        if (isCrashShieldActive()) {
            // Rethrows on the main looper, wrapped in a RuntimeException, so the error surfaces
            // there as an uncaught crash.
            Handler(Looper.getMainLooper()).post(object : Runnable {
                override fun run() {
                    throw RuntimeException(throwable)
                }
            })
        }
    }
}
