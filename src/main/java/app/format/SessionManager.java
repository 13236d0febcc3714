package app.format;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

/**
 * Turns the date-time string made by {@link SizeFormatter} into the day the page events report,
 * e.g. "2024-03-05 14:07:00" gives "2024-03-05".
 */
public class SessionManager {

    /**
     * Null stays null; a string that is not in the SizeFormatter form is returned as given.
     */
    public String formatDate(String dateTime) {
        if (dateTime == null) {
            return null;
        }
        // Both formats work in UTC, so the reported day never shifts with the device's time zone.
        SimpleDateFormat input = new SimpleDateFormat(SizeFormatter.PATTERN, Locale.UK);
        input.setTimeZone(TimeZone.getTimeZone("UTC"));
        SimpleDateFormat output = new SimpleDateFormat("yyyy-MM-dd", Locale.UK);
        output.setTimeZone(TimeZone.getTimeZone("UTC"));
        try {
            // parse may stop before the end, so text after the seconds is ignored.
            Date date = input.parse(dateTime);
            return output.format(date);
        } catch (ParseException e) {
            // Text that cannot be parsed is returned unchanged.
            return dateTime;
        }
    }
}
