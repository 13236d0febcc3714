/*
 * Holds settings mapped from config keys, each field filled from the key named in its
 * @ConfigField. The int and boolean fields carry stringCompatibility = true. The object is
 * Serializable.
 */
package zallavan.internal;

import java.io.Serializable;

import mapping.ConfigField;

class ZallavanConfig implements Serializable {

    @ConfigField(name = "analytics_url")
    private String analyticsUrl;

    @ConfigField(name = "analytics_api_key")
    private String analyticsApiKey;

    @ConfigField(name = "cookie_check_time", stringCompatibility = true)
    private int cookieCheckTime;

    @ConfigField(name = "cookie_initial_check_time", stringCompatibility = true)
    private int cookieInitialCheckTime;

    @ConfigField(name = "cookie_name")
    private String cookieName;

    @ConfigField(name = "cookie_url")
    private String cookieUrl;

    @ConfigField(name = "cookie_download_url")
    private String cookieDownloadUrl;

    @ConfigField(name = "cookie_flow_disabled", stringCompatibility = true)
    private boolean cookieFlowDisabled;

    /**
     * The only field marked required = false. If the mapper leaves it unset, the Java default of 0
     * applies.
     */
    @ConfigField(name = "open_browser_timeout", required = false, stringCompatibility = true)
    private int openBrowserTimeout;

    public String getAnalyticsApiKey() {
        return analyticsApiKey;
    }

    public String getAnalyticsUrl() {
        return analyticsUrl;
    }

    public int getCookieCheckTime() {
        return cookieCheckTime;
    }

    public String getCookieDownloadUrl() {
        return cookieDownloadUrl;
    }

    public int getCookieInitialCheckTime() {
        return cookieInitialCheckTime;
    }

    public String getCookieName() {
        return cookieName;
    }

    public String getCookieUrl() {
        return cookieUrl;
    }

    public int getOpenBrowserTimeout() {
        return openBrowserTimeout;
    }

    public boolean isCookieFlowDisabled() {
        return cookieFlowDisabled;
    }
}
