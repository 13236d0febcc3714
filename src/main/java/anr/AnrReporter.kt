/*
 * Starts ANR handling once per process and uploads saved ANR reports. start lets only its first
 * call through: it sends pending reports if the Facebook SDK is initialized and then starts
 * AnrDetector's polling. sendReports loads every saved report file, drops invalid ones, sorts the
 * rest and sends at most five in one request. A response marked successful clears every report in
 * the sorted list, not only those sent.
 */
package anr

import app.crash.ErrorReporter
import com.facebook.GraphRequest
import com.facebook.FacebookSdk
import com.facebook.GraphResponse
import com.facebook.internal.Utility
import org.json.JSONArray
import org.json.JSONException
import com.facebook.internal.instrument.InstrumentData
import com.facebook.internal.instrument.InstrumentUtility
import java.util.concurrent.atomic.AtomicBoolean

object AnrReporter {

    /**
     * Set by the first start call and never reset, so later calls return at once.
     */
    private val started = AtomicBoolean(false)

    @JvmStatic
    @Synchronized
    fun start() {
        if (ErrorReporter.isReported(AnrReporter::class.java)) return
        try {
            // getAndSet returns the old value, so only the call that sees false goes on.
            if (started.getAndSet(true)) return
            if (FacebookSdk.isInitialized()) sendReports()
            AnrDetector.start()
        } catch (t: Throwable) {
            ErrorReporter.report(t, AnrReporter::class.java)
        }
    }

    @JvmStatic
    fun sendReports() {
        if (ErrorReporter.isReported(AnrReporter::class.java)) return
        try {
            // Nothing is loaded or sent while data processing is restricted.
            if (Utility.isDataProcessingRestricted) return
            val files =
                InstrumentUtility.listAnrReportFiles()

            // Each file becomes an InstrumentData; any that fail isValid are left out of both the
            // upload and the later clearing.
            val reports =
                files.map {
                    InstrumentData.Builder.load(
                        it
                    )
                }.filter { it.isValid }
                    .sortedWith(
                        ReportComparator.instance
                    )

            // At most five reports go out per call, the first ones in InstrumentData's own order.
            val reportCount = Math.min(reports.size, 5)

            val reportArray = JSONArray()
            for (i in 0 until reportCount) {
                reportArray.put(reports[i])
            }

            // The callback runs when the request completes; reports stay saved if the response has
            // an error, has no JSON body or has success set to false.
            InstrumentUtility.sendReports(
                "anr_reports",
                reportArray,
                object :
                    GraphRequest.Callback {
                    override fun onCompleted(response: GraphResponse) {
                        try {
                            if (response.error == null) {
                                val obj = response.getJSONObject()
                                // getBoolean throws JSONException when the success key is missing,
                                // which the catch below turns into keeping every report.
                                if (obj != null && obj.getBoolean(
                                        "success"
                                    )
                                ) {
                                    // our report has been accepted, delete all of them.
                                    for (report: InstrumentData in reports) {
                                        report.clear()
                                    }
                                }
                            }
                        } catch (ignored: JSONException) {
                        } //do nothing and don't delete the report if didn't succeed.
                    }
                })
        } catch (t: Throwable) {
            ErrorReporter.report(t, AnrReporter::class.java)
        }
    }

    /**
     * Passed to sortedWith so reports are ordered by InstrumentData's compareTo.
     */
    private class ReportComparator private constructor() : Comparator<InstrumentData> {
        override fun compare(
            anrReport: InstrumentData,
            anrReport1: InstrumentData
        ): Int {
            // Delegates to InstrumentData's natural order.
            return anrReport.compareTo(anrReport1)
        }

        companion object {
            val instance = ReportComparator()
        }
    }
}
