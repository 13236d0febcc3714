/*
 * A logging sink that forwards messages above DEBUG to Firebase Crashlytics. ERROR and ASSERT
 * become recorded exceptions, with the priority, tag and message attached as custom keys. WARN and
 * INFO are echoed to logcat and added to the Crashlytics log.
 */
package logging;

import android.util.Log;

import com.google.firebase.crashlytics.FirebaseCrashlytics;

import logging.Logger;

public class CrashlyticsTree extends Logger.Sink {
    @Override
    protected void log(final int priority, final String tag, final String message, final Throwable t) {
        // android.util.Log orders priorities from VERBOSE up to ASSERT, so this one comparison
        // drops both VERBOSE and DEBUG.
        if (priority <= Log.DEBUG) return;
        if (priority == Log.ERROR || priority == Log.ASSERT) {
            logException(priority, tag, message, t);
        } else if (priority == Log.WARN || priority == Log.INFO) {
            logToCrashlytics(priority, tag, message);
        }
    }

    private void logToCrashlytics(int priority, String tag, String message) {
        Log.println(priority, tag, message);
        FirebaseCrashlytics.getInstance().log(LogMessages.format(priority, tag, message));
    }

    private void logException(int priority, String tag, String message, Throwable t) {
        final FirebaseCrashlytics firebaseCrash = FirebaseCrashlytics.getInstance();
        firebaseCrash.setCustomKey("priority", priority);
        firebaseCrash.setCustomKey("tag", tag);
        firebaseCrash.setCustomKey("message", message);
        // Without a throwable, an Exception carrying the formatted message is recorded so the
        // event still appears as an issue.
        if (t == null) {
            Log.println(priority, tag, message);
            firebaseCrash.recordException(new Exception(LogMessages.format(priority, tag, message)));
        } else {
            t.printStackTrace();
            firebaseCrash.recordException(t);
        }
    }
}
