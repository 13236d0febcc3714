/*
 * Collects saved error report files from the instrument report directory and uploads them as one
 * JSON array through the Facebook SDK's Graph request helper. sendIfEnabled checks that the SDK is
 * initialized, and sendReports checks the data processing restriction. Reports are read from files
 * that match ErrorLogFilter, and invalid ones are dropped. The rest are put in ErrorReportData's
 * own ordering and capped at MAX_RECORD_COUNT. Local copies are cleared only when the server's
 * response has no error and a true "success" flag.
 */
package app.errorreport

import com.facebook.FacebookSdk
import com.facebook.GraphRequest
import com.facebook.GraphResponse
import com.facebook.internal.Utility
import com.facebook.internal.instrument.InstrumentUtility
import com.facebook.internal.instrument.errorreport.ErrorReportData
import org.json.JSONArray
import org.json.JSONException
import java.io.File
import java.io.FilenameFilter

object ErrorReportSender {

    private const val MAX_RECORD_COUNT = 1000
    private const val ENDPOINT_NAME = "error_reports"

    private object ErrorLogFilter : FilenameFilter {
        override fun accept(dir: File, filename: String): Boolean {
            // The pattern needs at least one digit, so "error_log_42.json" matches and
            // "error_log_.json" does not.
            val pattern = String.format("^%s[0-9]+.json$", "error_log_")
            return Regex(pattern).matches(filename)
        }
    }

    private object ReportDateComparator : Comparator<ErrorReportData> {
        override fun compare(x: ErrorReportData, y: ErrorReportData) = x.compareTo(y)
    }

    fun sendIfEnabled() {
        if (FacebookSdk.isInitialized()) {
            sendReports()
        }
    }

    fun listReportFiles(): kotlin.Array<File> {
        val reportDir = InstrumentUtility.getInstrumentReportDir() ?: return arrayOf()
        return reportDir.listFiles(ErrorLogFilter)
    }

    /**
     * Any exception from parsing or saving is swallowed, so the caller gets no signal either way.
     */
    fun saveReport(string: String) {
        try {
            val errorReport = ErrorReportData(string)
            errorReport.save()
        } catch (exc: Exception) {}
    }

    fun sendReports() {
        // When processing is restricted, nothing is read, sent or cleared, so the files stay on
        // disk for a later call.
        if (Utility.isDataProcessingRestricted) {
            return
        }

        val saveReports = listReportFiles().mapNotNull {
            val errorReport = ErrorReportData(it)
            // Invalid reports are neither sent nor cleared on success, so their files stay in the
            // directory.
            if (errorReport.isValid) errorReport else null
        }
        val sortedReports = saveReports.sortedWith(ReportDateComparator)

        val jsonData = JSONArray()
        sortedReports.take(MAX_RECORD_COUNT).forEach { jsonData.put(it) }
        InstrumentUtility.sendReports(ENDPOINT_NAME, jsonData, object : GraphRequest.Callback {
            override fun onCompleted(response: GraphResponse) {
                try {
                    val error = response.error
                    // On a request error nothing is cleared, so the same reports are sent again on
                    // the next call.
                    if (error == null) {
                        val json = response.jsonObject
                        // Local reports are removed once the server confirms the upload
                        if (json != null && json.getBoolean("success")) {
                            sortedReports.forEach { it.clear() }
                        }
                    }
                } catch (e: JSONException) {}
            }
        })
    }
}
