/*
 * Turns a cookie-service reply into a CookieResponse. It reads the whole stream as text, parses it
 * as one JSON object, and copies the cookie, refresh flag, error message and two dates into the
 * builder.
 */
package zallavan.internal;

import android.util.Log;

import java.io.InputStream;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import org.json.JSONObject;

import http.StreamUtils;
import network.ResponseParser;

public class CookieResponseParser implements ResponseParser<CookieResponse>  {
    @Override
    public CookieResponse parse(InputStream inputStream) throws Exception {
        String helper = StreamUtils.readString(inputStream);

        // Text that is not a JSON object makes the constructor throw, and that exception leaves
        // parse.
        JSONObject response = new JSONObject(helper);

        // Dates carry no zone field and are read in the default time zone. Trailing text after the
        // seconds, such as a zone suffix, is ignored by parse.
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.US);

        Date validUntil = null;
        try {
            // A missing key gives an empty string, which fails to parse and leaves the date null,
            // as any malformed value does.
            validUntil = format.parse(response.optString("validUntil"));
        } catch (ParseException e) {
            Log.d("ZallavanRespPars", "validUntil date parse exception");
        }

        Date delayUntil = null;
        try {
            delayUntil = format.parse(response.optString("delayUntil"));
        } catch (ParseException e) {
            Log.d("ZallavanRespPars", "delayUntil date parse exception");
        }

        return new CookieResponse.CookieResponseBuilder()
                .setErrorMessage(response.optString("errorMessage", null))
                .setCookie(response.optString("cookie"))
                .setRefreshCookie(response.optBoolean("refreshCookie"))
                .setValidUntil(validUntil)
                .setDelayUntil(delayUntil)
                .build();
    }
}
