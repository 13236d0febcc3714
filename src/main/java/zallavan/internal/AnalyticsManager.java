package zallavan.internal;

import android.app.Application;
import android.content.Context;
import android.util.Log;

/**
 * Plain stand-in for the SDK's session analytics client: it keeps the session state and the
 * foreground time reported since the last flush, and sends nothing to a server.
 */
class AnalyticsManager {

    private static final String TAG = "ZallavanAnalytics";

    /**
     * The key is static: initialize sets it and every instance shares it.
     */
    private static String apiKey;

    private final Context context;

    private boolean started;

    private long pendingForegroundTime;

    AnalyticsManager(Context context) {
        // The application context is kept, so an instance never holds an activity alive.
        this.context = context.getApplicationContext();
    }

    /**
     * Stores the API key for later clients; a null key leaves reporting anonymous.
     */
    static void initialize(Application application, String key) {
        apiKey = key;
    }

    synchronized void start() {
        started = true;
    }

    synchronized void stop() {
        started = false;
    }

    synchronized void reportForegroundTime(long durationMillis) {
        // Durations add up until the next flush. For example, 3000 then 2000 gives 5000 ms.
        pendingForegroundTime += durationMillis;
    }

    /**
     * Hands over the foreground time gathered since the last flush; here it is only logged.
     */
    synchronized void flush() {
        Log.d(TAG, "session foreground time " + pendingForegroundTime + " ms, started " + started);
        // The total is reset after logging, so each flush covers only the time since the previous
        // one.
        pendingForegroundTime = 0L;
    }
}
