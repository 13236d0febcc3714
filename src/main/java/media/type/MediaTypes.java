/*
 * Maps media type names and URL file names to mime types, stream type codes and short stream
 * names. mimeTypeOf guesses a mime type from the last path segment. toStreamType turns a mime type
 * or short name into a code, and toStreamName turns that code back into a short name.
 */
package media.type;

import android.net.Uri;

import java.util.Locale;

public class MediaTypes {

    public static int toStreamType(String mimeType) {
        // Lowercases with the default locale, and a null argument throws. Anything unmatched, such
        // as "video/mp4", gets 3, which toStreamName reports as "other".
        switch (mimeType.toLowerCase()) {
            case "mpd":
            case "application/dash+xml":
                return 1;
            case "ism":
            case "application/vnd.ms-sstr+xml":
                return 0;
            case "application/x-mpegurl":
            case "hls":
                return 2;
            default:
                return 3;
        }
    }

    public static String mimeTypeOf(Uri videoUrl) {
        String lastSegment = videoUrl.getLastPathSegment();
        // A URL with no path segments, or an empty path, yields "UNKNOWN" here, the same as an
        // unmatched name.
        if (lastSegment == null) {
            return "UNKNOWN";
        } else if (lastSegment.toLowerCase(Locale.US).contains("mpd")) {
            return "application/dash+xml";
        } else if (lastSegment.toLowerCase(Locale.US).contains("m3u8")) {
            return "application/x-mpegurl";
        } else if (lastSegment.toLowerCase(Locale.US).contains("ism")) {
            return "application/vnd.ms-sstr+xml";
        } else if (lastSegment.toLowerCase(Locale.US).contains("webm")) {
            return "video/webm";
        } else if (lastSegment.toLowerCase(Locale.US).contains("mp4")) {
            return "video/mp4";
        } else if (lastSegment.toLowerCase(Locale.US).contains("m4a")) {
            return "audio/m4a";
        } else if (lastSegment.toLowerCase(Locale.US).contains("mpa")) {
            return "audio/mpeg";
        } else if (lastSegment.toLowerCase(Locale.US).contains("mp3")) {
            return "audio/mp3";
        }
        return "UNKNOWN";
    }

    public static String toStreamName(int streamType) {
        switch (streamType) {
            case 0:
                return "ism";
            case 1:
                return "mpd";
            case 2:
                return "hls";
            default:
                return "other";
        }
    }
}
