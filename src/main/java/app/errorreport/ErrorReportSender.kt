package app.errorreport

import app.pattern.PatternSplitter
import app.report.ReportRepository
import com.facebook.GraphRequest
import com.facebook.internal.k_2
import com.facebook.m_2
import com.facebook.r_2
import org.json.JSONArray
import org.json.JSONException
import java.io.File
import java.io.FilenameFilter

/**
 * Collects stored error-log files, uploads at most MAX_RECORD_COUNT of them as one JSON array, and
 * deletes them on a confirmed upload.
 */
object ErrorReportSender {

    private const val MAX_RECORD_COUNT = 1000
    private const val ENDPOINT_NAME = "error_reports"

    private object ErrorLogFilter : FilenameFilter {
        override fun accept(dir: File, filename: String): Boolean {
            // Accepts names like "error_log_12.json"; the prefix must be followed by one or more
            // digits and nothing else.
            val pattern = String.format("^%s[0-9]+.json$", "error_log_")
            return PatternSplitter(pattern).matches(filename)
        }
    }

    private object ReportDateComparator : Comparator<ErrorReport> {
        override fun compare(x: ErrorReport, y: ErrorReport) = x.compareDate(y)
    }

    fun sendIfEnabled() {
        if (m_2.i()) {
            sendReports()
        }
    }

    fun listReportFiles(): kotlin.Array<File> {
        // With no report directory there is nothing to send, so an empty array is returned.
        val reportDir = ReportRepository.getReportDir() ?: return arrayOf()
        return reportDir.listFiles(ErrorLogFilter)
    }

    fun saveReport(string: String) {
        try {
            val errorReport = ErrorReport(string)
            errorReport.send()
        } catch (exc: Exception) {}
    }

    fun sendReports() {
        if (k_2.N()) {
            return
        }

        // Files that do not parse into a valid report are skipped rather than uploaded.
        val saveReports = listReportFiles().mapNotNull {
            val errorReport = ErrorReport(it)
            if (errorReport.isValid()) errorReport else null
        }
        val sortedReports = saveReports.sortedWith(ReportDateComparator)

        val jsonData = JSONArray()
        // With 1500 valid reports only the first 1000 after sorting are put in the payload.
        sortedReports.take(MAX_RECORD_COUNT).forEach { jsonData.put(it) }
        ReportRepository.sendReports(ENDPOINT_NAME, jsonData, object : GraphRequest.b_2 {
            override fun b(response: r_2) {
                try {
                    val error = response.b()
                    if (error == null) {
                        val json = response.d()
                        // Local reports are removed once the server confirms the upload
                        if (json != null && json.getBoolean("success")) {
                            // Every sorted report is deleted, including any beyond the first
                            // MAX_RECORD_COUNT that were not in the payload.
                            sortedReports.forEach { it.delete() }
                        }
                    }
                } catch (e: JSONException) {}
            }
        })
    }
}
