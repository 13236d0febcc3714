package anr

import app.crash.ErrorReporter
import com.facebook.GraphRequest
import com.facebook.internal.k_2
import com.facebook.m_2
import com.facebook.r_2
import org.json.JSONArray
import org.json.JSONException
import reports.ReportData
import reports.ReportRepository
import java.util.concurrent.atomic.AtomicBoolean

object AnrReporter {

    private val started = AtomicBoolean(false)

    @JvmStatic
    @Synchronized
    fun start() {
        if (ErrorReporter.isReported(AnrReporter::class.java)) return
        try {
            // The flag is set before any work, so a start that throws is not retried.
            if (started.getAndSet(true)) return
            if (m_2.i()) sendReports()
            AnrDetector.start()
        } catch (t: Throwable) {
            ErrorReporter.report(t, AnrReporter::class.java)
        }
    }

    @JvmStatic
    fun sendReports() {
        if (ErrorReporter.isReported(AnrReporter::class.java)) return
        try {
            // Nothing is loaded or sent while k_2.N() is true.
            if (k_2.N()) return
            val files =
                ReportRepository.listReportFiles()

            // Reports that fail isValid() are neither sent nor deleted.
            val reports =
                files.map {
                    ReportData.Builder.load(
                        it
                    )
                }.filter { it.isValid() }
                    .sortedWith(
                        ReportComparator.instance
                    )

            // At most five reports go out per call, the first ones in ReportData's own order.
            val reportCount = Math.min(reports.size, 5)

            val reportArray = JSONArray()
            for (i in 0 until reportCount) {
                reportArray.put(reports[i])
            }

            ReportRepository.sendReports(
                "anr_reports",
                reportArray,
                object :
                    GraphRequest.b_2 {
                    override fun b(response: r_2) {
                        try {
                            // Files are deleted only when the response has no error and "success"
                            // is true; otherwise they stay for the next call.
                            if (response.b() == null) {
                                val obj = response.d()
                                if (obj != null && obj.getBoolean(
                                        "success"
                                    )
                                ) {
                                    // our report has been accepted, delete all of them.
                                    for (report: ReportData in reports) {
                                        report.delete()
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

    private class ReportComparator private constructor() : Comparator<ReportData> {
        override fun compare(
            anrReport: ReportData,
            anrReport1: ReportData
        ): Int {
            // Delegates to ReportData's natural order.
            return anrReport.compareTo(anrReport1)
        }

        companion object {
            val instance = ReportComparator()
        }
    }
}
