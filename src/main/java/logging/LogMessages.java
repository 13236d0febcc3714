package logging;

import android.util.Log;

/**
 * Text of a log entry as the sinks pass it on: priority letter, tag and message, as Logcat shows
 * them.
 */
final class LogMessages {

    private LogMessages() {
    }

    static String format(int priority, String tag, String message) {
        // Example: priority Log.WARN, tag "Net" and message "timeout" give "W/Net: timeout".
        return priorityLetter(priority) + "/" + tag + ": " + message;
    }

    private static String priorityLetter(int priority) {
        switch (priority) {
            case Log.VERBOSE:
                return "V";
            case Log.DEBUG:
                return "D";
            case Log.INFO:
                return "I";
            case Log.WARN:
                return "W";
            case Log.ERROR:
                return "E";
            case Log.ASSERT:
                return "A";
            default:
                // A priority outside Logcat's six levels is shown as its number, e.g. "12".
                return String.valueOf(priority);
        }
    }
}
