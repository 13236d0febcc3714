/*
 * Parses and formats dates with one SimpleDateFormat whose pattern comes from a string resource
 * and whose locale is the device default at construction.
 */
package app.date;

import android.content.Context;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import app.core.R;

public class DateParser implements DateParser2 {

    private SimpleDateFormat dateFormat;

    public DateParser(Context context) {
        String dateFormatPattern = context.getString(R.string.trinity_mirror_format_pattern);
        dateFormat = new SimpleDateFormat(dateFormatPattern, Locale.getDefault());
    }

    private Date parseOrThrow(String dateString) throws ParseException {
        return dateFormat.parse(dateString);
    }

    @Override
    public Date parseDate(String dateString) {
        try {
            return parseOrThrow(dateString);
        } catch (ParseException e) {
            // Unparseable text becomes the current time, so callers that must tell bad input from
            // now should check isValidDate first.
            return Calendar.getInstance().getTime();
        }
    }

    @Override
    public boolean isValidDate(final String dateText) {
        // Null is rejected up front instead of being handed to the parser.
        if (dateText == null) {
            return false;
        }

        try {
            parseOrThrow(dateText);
        } catch (ParseException e) {
            return false;
        }

        return true;
    }

    @Override
    public String formatDate(Date date) {
        return dateFormat.format(date);
    }
}
