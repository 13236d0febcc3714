package app.format;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

/**
 * Formats an article's publish time (epoch milliseconds) as the date-time string that the
 * analytics events carry, e.g. "2024-03-05 14:07:00", always in UTC.
 */
public class SizeFormatter {

    /**
     * SessionManager parses this exact form, so changing it changes both.
     */
    static final String PATTERN = "yyyy-MM-dd HH:mm:ss";

    public String format(long timestamp) {
        // SimpleDateFormat is not thread safe, so each call builds its own.
        SimpleDateFormat format = new SimpleDateFormat(PATTERN, Locale.UK);
        // UTC, so one instant gives the same string on every device.
        format.setTimeZone(TimeZone.getTimeZone("UTC"));
        return format.format(new Date(timestamp));
    }
}
