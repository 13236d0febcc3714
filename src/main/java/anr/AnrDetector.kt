/*
 * Polls every 500 ms on one background thread for an ANR state of this app's process and saves a
 * report when it finds one. start schedules the shared check task, and each run gets the
 * ActivityManager through the Facebook SDK's application context and passes it to checkAnr.
 * checkAnr saves a report only when the main thread's stack trace differs from the last one saved
 * and that thread counts as SDK-related. Each entry point returns early once ErrorReporter has a
 * failure recorded for it, and reports any throwable it catches.
 */
package anr

import android.app.ActivityManager
import android.content.Context
import android.os.Looper
import app.crash.ErrorReporter
import com.facebook.FacebookSdk
import com.facebook.internal.instrument.InstrumentData
import com.facebook.internal.instrument.InstrumentUtility
import java.util.concurrent.Executors
import java.util.concurrent.TimeUnit

internal object AnrDetector {
    // the reference to the application user id.
    private val uid = android.os.Process.myUid()
    /**
     * Scheduled checks all run on this one thread, so they never overlap.
     */
    private val scheduler = Executors.newSingleThreadScheduledExecutor()
    /**
     * Stack trace of the last saved report, used so the same hang is not saved twice.
     */
    private var lastMessage: String? = ""

    @JvmStatic
    fun start() {
        if (ErrorReporter.isReported(AnrDetector::class.java)) return
        try {
            // The first check runs at once (delay 0) and then every 500 ms; a run that threw would
            // cancel later runs, so the task catches everything.
            scheduler.scheduleAtFixedRate(
                checkTask,
                0,
                500,
                TimeUnit.MILLISECONDS
            )
        } catch (t: Throwable) {
            ErrorReporter.report(t, AnrDetector::class.java)
        }
    }

    @JvmStatic
    fun checkAnr(am: ActivityManager?) {
        if (ErrorReporter.isReported(AnrDetector::class.java)) return
        try {
            // Returns without checking when no ActivityManager is given or it lists no processes
            // in an error state.
            val processes =
                am?.processesInErrorState ?: return

            for (process in processes) {
                // if we find an anr entry, generate a report.
                if (process.condition == ActivityManager.ProcessErrorStateInfo.NOT_RESPONDING && process.uid == uid) {
                    val stacks = Looper.getMainLooper().thread
                    // compile a message
                    val msg =
                        InstrumentUtility.getStackTrace(
                            stacks
                        )
                    // we only want to report once.
                    if (msg != lastMessage && InstrumentUtility.isSDKRelatedThread(
                            stacks
                        )
                    ) {
                        lastMessage = msg
                        InstrumentData.Builder.build(process.shortMsg, msg)
                            .save()
                    }
                }
            }
        } catch (t: Throwable) {
            ErrorReporter.report(t, AnrDetector::class.java)
        }
    }
    
    private val checkTask: Runnable = AnrCheckTask.instance
    private class AnrCheckTask private constructor(): Runnable {
        override fun run() {
            // ErrorReporter is keyed on this task instance here, apart from AnrDetector's own
            // class key.
            if (ErrorReporter.isReported(this)) return
            try {
                val am = FacebookSdk.getApplicationContext()
                    .getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
                checkAnr(am)
            } catch (e: Exception) {
                // exceptions while checking are ignored
            } catch (t: Throwable) {
                ErrorReporter.report(t, this)
            }
        }

        companion object {
            val instance = AnrCheckTask()
        }
    }
}
