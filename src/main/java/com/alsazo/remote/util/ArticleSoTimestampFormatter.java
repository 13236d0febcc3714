package com.alsazo.remote.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Locale;

/**
 * Turns the ISO 8601 date strings of the article API (e.g. "2019-03-21T10:25:31+00:00" or
 * "2019-03-21T10:25:31Z", optionally with milliseconds) into epoch milliseconds.
 */
public class ArticleSoTimestampFormatter {
    private static final String[] PATTERNS = {
            "yyyy-MM-dd'T'HH:mm:ssXXX",
            "yyyy-MM-dd'T'HH:mm:ss.SSSXXX"
    };

    /**
     * @throws ParseException when the date matches none of the patterns
     */
    public long getTimestamp(String date) throws ParseException {
        ParseException failure = null;
        for (String pattern : PATTERNS) {
            // SimpleDateFormat is not thread safe, so each call uses its own instance.
            SimpleDateFormat format = new SimpleDateFormat(pattern, Locale.US);
            format.setLenient(false);
            try {
                // A date with milliseconds fails the first pattern at the "." and is then parsed
                // by the second; setLenient(false) rejects out-of-range fields such as month 13.
                return format.parse(date).getTime();
            } catch (ParseException e) {
                failure = e;
            }
        }
        // Holds the last pattern's exception, so the message refers to the millisecond pattern.
        throw failure;
    }
}
