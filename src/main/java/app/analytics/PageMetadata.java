/*
 * Builds the Bundle of page-level values sent with analytics events. The constructor fixes four
 * entries and the setters add up to four more, most of them passed through
 * AnalyticsParams.truncateTo100.
 */
package app.analytics;

import android.os.Bundle;

import app.common.AppUtils;

/**
 * Generic page metadata which contains informative parameters to be sent with Analytics events
 */
class PageMetadata {


    private final Bundle bundle;

    PageMetadata(String ownerSite, String applicationName) {
        // A capacity of 8 matches the four entries written here plus the four setter keys; it only
        // sizes the map and does not limit it.
        bundle = new Bundle(8);
        bundle.putString("ownerSite", AnalyticsParams.truncateTo100(ownerSite));
        bundle.putString("applicationName", AnalyticsParams.truncateTo100(applicationName));
        bundle.putString("platform", "NativeApp");
        bundle.putString("publishingCompany", "PUB2");
    }

    public Bundle getBundle() {
        return bundle;
    }

    void setNativeAppUid(String nativeAppUid) {
        bundle.putString("nativeAppUid", AnalyticsParams.truncateTo100(nativeAppUid));
    }

    void setPreviousPage(String previousPage) {
        bundle.putString("previousPage", AnalyticsParams.truncateTo100(previousPage));
    }

    void setUserLoginRadiusId(String userLoginRadiusId) {
        // Unlike the other setters, this stores the value as given, so null or empty input is kept
        // rather than becoming the NOT-SET-IN-APP marker.
        bundle.putString("userLoginRadiusId", userLoginRadiusId);
    }

    void setUserLoggedIn(boolean loggedIn) {
        // Stores the AppUtils.boolToInt result as a decimal string.
        bundle.putString("userLoggedIn", Integer.toString(AppUtils.boolToInt(loggedIn)));
    }
}
