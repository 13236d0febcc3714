// Stand-in for the Chartbeat Android SDK tracker (com.chartbeat.androidsdk, a jar-only SDK that no
// registry serves). It keeps the view state the app sets and sends nothing anywhere.
package com.chartbeat.androidsdk;

import android.content.Context;

public final class Tracker {

    private static String accountId;
    private static String domain;
    private static String appReferrer;
    private static String pushReferrer;
    private static String viewId;
    private static String viewTitle;
    private static String sections;
    private static String authors;
    private static boolean userLoggedIn;

    private Tracker() {
    }

    public static synchronized void setupTracker(String accountId, String domain, Context context) {
        Tracker.accountId = accountId;
        Tracker.domain = domain;
    }

    public static synchronized void setAppReferrer(String referrer) {
        appReferrer = referrer;
    }

    public static synchronized void setPushReferrer(String referrer) {
        pushReferrer = referrer;
    }

    /**
     * Only records the id and title here; the real tracker also starts reporting the view to
     * Chartbeat.
     */
    public static synchronized void trackView(Context context, String viewId, String viewTitle) {
        Tracker.viewId = viewId;
        Tracker.viewTitle = viewTitle;
    }

    public static synchronized void userLeftView(String viewId) {
        if (viewId != null && viewId.equals(Tracker.viewId)) {
            Tracker.viewId = null;
            Tracker.viewTitle = null;
        }
    }

    public static synchronized void setSections(String sections) {
        Tracker.sections = sections;
    }

    public static synchronized void setAuthors(String authors) {
        Tracker.authors = authors;
    }

    public static synchronized void setUserLoggedIn() {
        userLoggedIn = true;
    }

    public static synchronized void setUserAnonymous() {
        userLoggedIn = false;
    }

    /**
     * Does nothing here; the real tracker counts this as engagement with the current view.
     */
    public static void userInteracted() {
    }
}
