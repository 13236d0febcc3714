/*
 * Tracks app foreground sessions and TCF consent for an AnalyticsManager. initialize records
 * TCF_COMPLIANT false, then waits for the config listener, which builds the tracker, registers
 * activity lifecycle callbacks and begins a session. The callbacks keep created and started
 * activity counts in shared static counters. The first start after backgrounding begins a session,
 * and a stop that leaves the process out of the foreground reports the time, stops and flushes.
 * The consent check reads the TCF strings from default preferences.
 */
package zallavan.internal;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;

import network.AdPlayerListener;
import network.SsoComponent;

import java.util.concurrent.atomic.AtomicInteger;

public class SessionTracker {
    /**
     * Null until setUpTracking runs, so beginSession and updateConsent need that call first.
     */
    private static AnalyticsManager sessionTracker;

    /**
     * Epoch millis of the 0-to-1 change in started activities. It is reset to 0 once the count
     * returns to 0.
     */
    private static long foregroundStartTime;
    private static long stoppedTime;
    /**
     * Millis of the last foreground stretch. It is cleared when an activity is created while none
     * exist.
     */
    private static long foregroundDuration;

    /**
     * Both counters are created, and reset to 0, by setUpTracking.
     */
    private static AtomicInteger createdActivityCount;
    private static AtomicInteger startedActivityCount;
    /**
     * Starts true so that the first activity start begins a session. beginSession clears it and a
     * background stop sets it again.
     */
    private static boolean pendingResume = true;
    private static SharedPreferences.OnSharedPreferenceChangeListener preferenceListener;

    static void resumeSession() {
        beginSession();
    }

    private static synchronized void updateConsent(Context context, boolean isRecording) {
        int[] consentedFeatureId = {1 , 8, 9}; // every one of these purposes needs consent
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        String vendorConsents = prefs.getString("IABTCF_VendorConsents", "");
        String specialFeaturesOptIns = prefs.getString("IABTCF_SpecialFeaturesOptIns", "");
        String purposeConsents = prefs.getString("IABTCF_PurposeConsents", "");

        // Vendor consent is the character at index 895, that is vendor 896 counted from 1. A
        // shorter string counts as no consent.
        boolean meetsVendorConsent = vendorConsents.length() < 896 ? false : vendorConsents.startsWith("1", 895) ;
        // Special feature 2 sits at index 1.
        boolean meetsSpecialFeatureConsent = specialFeaturesOptIns.length() < 2 ? false :  specialFeaturesOptIns.startsWith("1", 1);

        boolean canUseStorage = true;
        // Purpose n sits at index n-1, so purposes 1, 8 and 9 check indices 0, 7 and 8.
        // "111111111" passes, while "11111111" fails because its length 8 is below 9.
        for (int featureId : consentedFeatureId) {
            if (purposeConsents.length() < featureId) {
                canUseStorage = false;
                break;
            }

            canUseStorage = purposeConsents.startsWith("1",featureId - 1);
            if (!canUseStorage) {
                break;
            }
        }

        // The combined result is stored whether or not isRecording is set. The tracker starts only
        // when recording and all three checks hold.
        PreferenceStore.putBoolean(context, "TCF_CONSENT", canUseStorage && meetsVendorConsent && meetsSpecialFeatureConsent);

        if (isRecording && canUseStorage && meetsVendorConsent && meetsSpecialFeatureConsent) {
            sessionTracker.start();
        }
    }

    /**
     * Tracking setup waits for ConfigLoader to report a result. That path passes forceEnable
     * false, so no preference listener is registered there.
     */
    public static void initialize(final Application application) {
        Context context = application.getApplicationContext();
        PreferenceStore.putBoolean(context, "TCF_COMPLIANT", false);
        AnalyticsManager.initialize(application, null);

        ConfigLoader.addCallback(new AdPlayerListener<ZallavanConfig>() {
            @Override
            public void onResult(SsoComponent<ZallavanConfig> zallavanConfigSsoComponent) {
                setUpTracking(application, false);
                resumeSession();
            }
        });
    }

    /**
     * Records the start time only on the 0-to-1 change, then counts this start. Clearing
     * pendingResume makes later starts only increment the count.
     */
    private static void beginSession() {
        if (SessionTracker.startedActivityCount.get() == 0)
            foregroundStartTime = System.currentTimeMillis();
        startedActivityCount.incrementAndGet();
        sessionTracker.start();
        pendingResume = false;
    }

    private static void setUpTracking(final Application application, boolean forceEnable)
    {
        final Context context = application.getApplicationContext();
        // A new AnalyticsManager is made on every setup call.
        sessionTracker = new AnalyticsManager(context);

        createdActivityCount = new AtomicInteger(0);
        startedActivityCount = new AtomicInteger(0);
        application.registerActivityLifecycleCallbacks(
                new Application.ActivityLifecycleCallbacks() {
                    @Override
                    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                        if (SessionTracker.createdActivityCount.get() == 0)
                            foregroundDuration = 0L;
                        createdActivityCount.incrementAndGet();
                    }

                    @Override
                    public void onActivityDestroyed(Activity activity) {
                        createdActivityCount.decrementAndGet();
                    }

                    @Override
                    public void onActivityStarted(Activity activity) {
                        // The first start after going to the background increments
                        // startedActivityCount through beginSession. Later starts increment it
                        // directly, and every stop decrements it.
                        if (pendingResume)
                            resumeSession();
                        else
                            startedActivityCount.incrementAndGet();
                    }

                    @Override
                    public void onActivityStopped(Activity activity) {
                        // Example: a first start at 1000 and a last stop at 61000 give a
                        // foregroundDuration of 60000. Both timestamps then go back to 0.
                        startedActivityCount.decrementAndGet();
                        if (startedActivityCount.get() == 0) {
                            stoppedTime = System.currentTimeMillis();
                            foregroundDuration = stoppedTime - foregroundStartTime;

                            foregroundStartTime = 0L;
                            stoppedTime = 0L;
                        }

                        // Whether the app left the foreground is decided from process importance,
                        // not from the count. A stop while the process stays foreground only
                        // adjusts the count.
                        ActivityManager.RunningAppProcessInfo myProcess = new ActivityManager.RunningAppProcessInfo();
                        ActivityManager.getMyMemoryState(myProcess);
                        Boolean isInForeground = myProcess.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND;
                        if (!isInForeground) {
                            // pendingResume is set before the report, stop and flush, so the next
                            // activity start resumes the session.
                            pendingResume = true;
                            sessionTracker.reportForegroundTime(foregroundDuration);
                            sessionTracker.stop();
                            sessionTracker.flush();
                        }
                    }

                    @Override
                    public void onActivityPaused(Activity activity) {
                    }

                    @Override
                    public void onActivityResumed(Activity activity) {
                    }

                    @Override
                    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
                    }
                }
        );

        if (forceEnable) {
            SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(context);
            // Kept in a static field because SharedPreferences holds change listeners weakly, and
            // an unreferenced listener could be collected.
            preferenceListener = new SharedPreferences.OnSharedPreferenceChangeListener() {
                @Override
                public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String
                        key) {
                    // Only the three TCF keys trigger re-evaluation. Passing isRecording true lets
                    // granted consent start the tracker.
                    if (key.equals("IABTCF_VendorConsents") || key.equals("IABTCF_PurposeConsents") || key.equals("IABTCF_SpecialFeaturesOptIns"))  {
                        updateConsent(context, true);
                    }
                }
            };
            pref.registerOnSharedPreferenceChangeListener(preferenceListener);
        }
    }
}
