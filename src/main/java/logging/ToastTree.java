/*
 * A debug logging sink. ASSERT messages go to ErrorReporter, ERROR messages are shown as long
 * toasts prefixed with "[DEBUG]: ", and any other priority falls through to the base sink's log.
 */
package logging;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.widget.Toast;

import logging.Logger;
import app.crash.ErrorReporter;

public class ToastTree extends Logger.Sink {

    private final Context context;
    private final Handler mainHandler;

    public ToastTree(final Context buildContext) {
        context = buildContext;
        mainHandler = new Handler(Looper.getMainLooper());
    }

    private void postToast(final String message) {
        // Toasts are shown on the main thread, so the message is posted to a main-looper handler;
        // this lets log run on any thread.
        mainHandler.post(() -> showToast(message));
    }

    private void showToast(final String message) {
        Toast.makeText(context, message, Toast.LENGTH_LONG).show();
    }

    @Override
    protected void log(final int priority, final String tag, final String message, final Throwable t) {
        if (priority == Log.ASSERT) {
            reportException(priority, tag, message, t);
        } else if (priority == Log.ERROR) {
            if (t != null) t.printStackTrace();
            // When a throwable is given, its own message is shown in place of the log message, and
            // getMessage may return null.
            postToast("[DEBUG]: " + (t != null ? t.getMessage() : message));
        } else {
            super.log(priority, tag, message, t);
        }
    }

    private void reportException(int priority, String tag, String message, Throwable t) {
        // An ASSERT without a throwable is still reported, as an Exception built from the
        // formatted priority, tag and message.
        ErrorReporter.report(t != null ? t : new Exception(LogMessages.format(priority, tag, message)));
    }
}
