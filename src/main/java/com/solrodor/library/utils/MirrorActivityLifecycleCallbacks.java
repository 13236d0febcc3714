/*
 * Counts activities through Android lifecycle callbacks. Created and destroyed events adjust a
 * live count, while started and stopped events adjust a started count. Only the started count can
 * be read from outside, and each counted callback logs the activity's simple class name.
 */
package com.solrodor.library.utils;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import java.util.concurrent.atomic.AtomicInteger;

import logging.Logger;

public class MirrorActivityLifecycleCallbacks implements Application.ActivityLifecycleCallbacks {
    private AtomicInteger liveActivityCount = new AtomicInteger(0);
    /**
     * Stays above zero while any activity is between onStart and onStop. For example, A starts, B
     * starts, then A stops, which leaves 1.
     */
    private AtomicInteger startedActivityCount = new AtomicInteger(0);

    public int getStartedActivityCount() {
        return startedActivityCount.get();
    }

    public MirrorActivityLifecycleCallbacks() {
    }


    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        Logger.log("Activity Created: %s", activity.getClass().getSimpleName());
        liveActivityCount.incrementAndGet();
    }

    @Override
    public void onActivityStarted(Activity activity) {
        Logger.log("Activity Started: %s", activity.getClass().getSimpleName());
        startedActivityCount.incrementAndGet();
    }

    /**
     * Resume, pause and save-state events change no counter.
     */
    @Override
    public void onActivityResumed(Activity activity) {
    }

    @Override
    public void onActivityPaused(Activity activity) {

    }

    @Override
    public void onActivityStopped(Activity activity) {
        Logger.log("Activity Stopped: %s", activity.getClass().getSimpleName());
        // Balances the increment in onActivityStarted, so the count drops back to 0 once every
        // started activity has stopped.
        startedActivityCount.decrementAndGet();
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        Logger.log("Activity Destroyed: %s", activity.getClass().getSimpleName());
        liveActivityCount.decrementAndGet();
    }
}
