package timeformat

import android.text.format.DateUtils
import java.text.SimpleDateFormat
import java.util.Date

/**
 * Teaser dates are relative to the current time; article dates use [timeFormat], a
 * SimpleDateFormat pattern, in the locale from [localeProvider].
 */
class TimeFormatterImpl(
    private val localeProvider: LocaleProvider,
    private val timeFormat: String
) : TimeFormatter {

    /**
     * The span is measured against the device clock at each call, with the minute as the smallest
     * unit.
     */
    override fun getTeaserDate(timestamp: Long): String =
        DateUtils.getRelativeTimeSpanString(
            timestamp,
            System.currentTimeMillis(),
            DateUtils.MINUTE_IN_MILLIS,
            DateUtils.FORMAT_ABBREV_RELATIVE
        ).toString()

    // SimpleDateFormat is not thread safe, so each call builds its own.
    override fun format(timestamp: Long): String =
        SimpleDateFormat(timeFormat, localeProvider.getLocale()).format(Date(timestamp))
}
