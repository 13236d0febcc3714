package com.solrodor.news;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.net.Uri;
import android.text.TextUtils;

import com.jaltevio.leedslive.R;
import com.jaltevio.shared.FlavorConfig;

import app.common.UserAgentKt;

/**
 * The flavour settings of this app build. Values that the flavour keeps in resources are read from
 * there; the rest are the flavour's fixed settings below.
 */
public class AppFlavorConfig implements FlavorConfig {

    /** Platform segment of the content API URLs. */
    private static final String PLATFORM = "android";
    /** Channel segment of the content API URLs: how often, in minutes, content is refreshed. */
    private static final int REFRESH_INTERVAL_MINUTES = 5;

    private final Context context;
    private final Resources resources;

    public AppFlavorConfig(Context context) {
        // Keeping the application context stops a passed activity from being held by this
        // long-lived object; the given context is used only when it has no application context.
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        // Resources come from the context as passed, not from the application context stored
        // above.
        this.resources = context.getResources();
    }

    private PackageInfo packageInfo() {
        try {
            // The app's own package is always installed, so a missing package is treated as an
            // impossible state.
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    private String versionName() {
        String versionName = packageInfo().versionName;
        // versionName is optional in the manifest; null becomes an empty string so callers always
        // get a string.
        return versionName == null ? "" : versionName;
    }

    private boolean isDebuggable() {
        // Follows the manifest's debuggable flag; this decides the build type and analytics.
        return (context.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
    }

    /** Read by its callers as: the article's bookmark button and the teaser lists' ad slots are on. */
    @Override
    public boolean isDebug() {
        return true;
    }

    /** Read by its callers as: teasers can be bookmarked, native ads and the comments button are on. */
    @Override
    public boolean isBetaBuild() {
        return true;
    }

    @Override
    public String getApiBaseUrl() {
        return resources.getString(R.string.base_url);
    }

    /** The content API of this flavour needs no key. */
    @Override
    public String getApiKey() {
        return "";
    }

    @Override
    public String getBuildType() {
        return isDebuggable() ? "debug" : "release";
    }

    /** The flavour is the last segment of the application id, e.g. "leedslive". */
    @Override
    public String getFlavorName() {
        String packageName = context.getPackageName();
        // Example: "com.jaltevio.leedslive" gives "leedslive". A name without a dot gives index 0,
        // so the whole name comes back.
        return packageName.substring(packageName.lastIndexOf('.') + 1);
    }

    @Override
    public TeaserListConfig getTeaserListConfig() {
        // Span values come from integer resources, so resource qualifiers can give each screen
        // size its own counts.
        return new TeaserListConfig(
                resources.getInteger(R.integer.teaser_list_span_count),
                resources.getInteger(R.integer.teaser_list_span_size_large_teaser),
                resources.getInteger(R.integer.teaser_list_span_size_small_teaser));
    }

    @Override
    public int getAppVersionCode() {
        return packageInfo().versionCode;
    }

    @Override
    public String getPlatform() {
        return PLATFORM;
    }

    @Override
    public int getRefreshInterval() {
        return REFRESH_INTERVAL_MINUTES;
    }

    /** Analytics are sent by release builds only. */
    @Override
    public boolean isAnalyticsEnabled() {
        return !isDebuggable();
    }

    @Override
    public String getSiteName() {
        return resources.getString(R.string.main_app_domain);
    }

    /** Content is served from the API host. */
    @Override
    public String getCdnHost() {
        // A base URL without a scheme and host parses to a null host, which is returned as an
        // empty string.
        String host = Uri.parse(getApiBaseUrl()).getHost();
        return host == null ? "" : host;
    }

    /** Push registrations go to the API host. */
    @Override
    public String getPushServerUrl() {
        return getApiBaseUrl();
    }

    /** Read by its callers as: the comments button and the teasers' author are shown. */
    @Override
    public boolean isLoggingEnabled() {
        return true;
    }

    @Override
    public boolean isPremiumEnabled() {
        return resources.getBoolean(R.bool.subscription_enabled);
    }

    /** This flavour has no DFP ad unit of its own. */
    @Override
    public String getAdUnitId() {
        return "";
    }

    @Override
    public String getWebViewUserAgent() {
        return UserAgentKt.getUserAgent(context.getPackageName(), versionName());
    }

    @Override
    public String getAuthBaseUrl() {
        return resources.getString(R.string.lr_schema) + "://" + resources.getString(R.string.lr_host);
    }

    /** Sign-in is offered only when the flavour has a LoginRadius API key and site. */
    @Override
    public boolean isSsoEnabled() {
        // isEmpty treats null and "" alike; both values must be set, or sign-in is off.
        return !TextUtils.isEmpty(resources.getString(R.string.lr_api_key))
                && !TextUtils.isEmpty(resources.getString(R.string.lr_sott));
    }

    @Override
    public boolean isPodcastsEnabled() {
        return resources.getBoolean(R.bool.podcasts_enabled);
    }
}
