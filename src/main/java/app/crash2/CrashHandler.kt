/*
 * Saves crash reports for uncaught exceptions that the Facebook SDK's instrumentation attributes
 * to the SDK, then hands every exception on to whatever default handler was installed before.
 * Enabling it does two things in order. It first uploads up to five stored, valid reports if the
 * SDK is initialized, and then installs the handler once. A Graph callback deletes the stored
 * reports only after the server answers with success.
 */
package app.crash2

import android.util.Log
import com.facebook.GraphRequest
import com.facebook.GraphResponse
import com.facebook.internal.Utility
import com.facebook.FacebookSdk
import com.facebook.internal.instrument.ExceptionAnalyzer
import com.facebook.internal.instrument.InstrumentData
import com.facebook.internal.instrument.InstrumentUtility
import kotlin.math.min
import org.json.JSONArray
import org.json.JSONException

class CrashHandler private constructor(private val previousHandler: Thread.UncaughtExceptionHandler?) : Thread.UncaughtExceptionHandler {

    /**
     * SDK-related exceptions are analysed and saved before forwarding. Every exception then goes
     * to the previous handler, so the usual crash behaviour still runs.
     */
    override fun uncaughtException(t: Thread, e: Throwable) {
        if (InstrumentUtility.isSDKRelatedException(e)) {
            ExceptionAnalyzer.execute(e)
            InstrumentData.Builder.build(e, InstrumentData.Type.CrashReport).save()
        }
        previousHandler?.uncaughtException(t, e)
    }

    companion object {
        private const val MAX_CRASHES_NUMBER = 5
        private val TAG = CrashHandler::class.java.canonicalName
        private var instance: CrashHandler? = null

        /**
         * Synchronized on the companion so that two callers cannot both see a null instance and
         * install two chained handlers.
         */
        @Synchronized
        fun enable() {
            // Reports are sent before the already-enabled check, so each call to enable() tries an
            // upload, even after the handler is installed.
            if (FacebookSdk.isInitialized()) {
                sendReports()
            }
            if (instance != null) {
                Log.w(TAG, "Already enabled!")
                return
            }
            // Captures the current default handler so the new one can chain to it instead of
            // replacing it.
            val handler = Thread.getDefaultUncaughtExceptionHandler()
            instance = CrashHandler(handler)
            Thread.setDefaultUncaughtExceptionHandler(instance)
        }

        private fun sendReports() {
            // When data processing is restricted, nothing is read or sent, and the reports stay on
            // disk for a later enable().
            if (Utility.isDataProcessingRestricted) {
                return
            }
            val files = InstrumentUtility.listExceptionReportFiles()
            // Invalid files are dropped and the rest are ordered by InstrumentData.compareTo; at most
            // MAX_CRASHES_NUMBER go out, e.g. 8 reports send 5.
            val reports = files.map { InstrumentData.Builder.load(it) }.filter { it.isValid }.sortedWith(CrashReportComparator)
            val jsonArray = JSONArray()
            // Send only the firsts 5
            for (index in 0 until min(reports.size, MAX_CRASHES_NUMBER)) {
                jsonArray.put(reports[index])
            }
            InstrumentUtility.sendReports("crash_reports", jsonArray, SendReportsCallback(reports))
        }

        /**
         * Delegates to InstrumentData.compareTo, so the order of reports and the choice of which
         * five are sent follow that method.
         */
        private object CrashReportComparator : Comparator<InstrumentData> {
            override fun compare(o1: InstrumentData, o2: InstrumentData): Int {
                return o1.compareTo(o2)
            }
        }

        /**
         * Clears reports only when there is no error and the JSON body has "success" true. A
         * missing key throws JSONException, which is swallowed, and the files are kept.
         */
        private class SendReportsCallback(private val reports: List<InstrumentData>) : GraphRequest.Callback {
            override fun onCompleted(response: GraphResponse) {
                try {
                    if (response.error == null) {
                        val jsonObject = response.jsonObject
                        if (jsonObject != null && jsonObject.getBoolean("success")) {
                            reports.forEach { it.clear() }
                        }
                    }

                } catch (e: JSONException) {
                }

            }
        }
    }
}
