package app.analytics;

import android.app.Activity;
import android.os.Bundle;

import com.comscore.Analytics;

/**
 * Receives the lifecycle steps of each screen and tells comScore when the app enters and leaves
 * the foreground. Does nothing when comScore is disabled.
 */
public class LifecycleHandler {

    /**
     * Fixed at construction; each lifecycle call checks it.
     */
    private final boolean comscoreEnabled;

    public LifecycleHandler(boolean comscoreEnabled) {
        this.comscoreEnabled = comscoreEnabled;
    }

    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    public void onActivityStarted(Activity activity) {
    }

    /**
     * The foreground follows resume and pause. Moving between two screens sends an exit and then
     * an enter.
     */
    public void onActivityResumed(Activity activity) {
        if (comscoreEnabled) {
            Analytics.notifyEnterForeground();
        }
    }

    public void onActivityPaused(Activity activity) {
        if (comscoreEnabled) {
            Analytics.notifyExitForeground();
        }
    }

    public void onActivityStopped(Activity activity) {
    }
}
