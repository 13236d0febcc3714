// Stand-in for the Urban Airship SDK's AirshipConfigOptions (the SDK is not served). e() = new
// builder; the builder's setters keep the obfuscated names the app calls, P() = build.
package com.urbanairship;

public class AirshipConfigOptions {

    public final String developmentAppKey;
    public final String developmentAppSecret;
    public final String productionAppKey;
    public final String productionAppSecret;
    public final boolean inProduction;
    public final int notificationIcon;
    public final int notificationAccentColor;
    public final String[] urlAllowList;
    public final String[] urlAllowListScopeOpenUrl;

    private AirshipConfigOptions(Builder builder) {
        developmentAppKey = builder.developmentAppKey;
        developmentAppSecret = builder.developmentAppSecret;
        productionAppKey = builder.productionAppKey;
        productionAppSecret = builder.productionAppSecret;
        inProduction = builder.inProduction;
        notificationIcon = builder.notificationIcon;
        notificationAccentColor = builder.notificationAccentColor;
        urlAllowList = builder.urlAllowList;
        urlAllowListScopeOpenUrl = builder.urlAllowListScopeOpenUrl;
    }

    public static Builder e() {
        return new Builder();
    }

    public static final class Builder {
        private String developmentAppKey;
        private String developmentAppSecret;
        private String productionAppKey;
        private String productionAppSecret;
        private boolean inProduction;
        private int notificationIcon;
        private int notificationAccentColor;
        private String[] urlAllowList = new String[0];
        private String[] urlAllowListScopeOpenUrl = new String[0];

        public Builder g0(String key) { developmentAppKey = key; return this; }

        public Builder h0(String secret) { developmentAppSecret = secret; return this; }

        public Builder u0(String key) { productionAppKey = key; return this; }

        public Builder v0(String secret) { productionAppSecret = secret; return this; }

        public Builder o0(boolean production) { inProduction = production; return this; }

        public Builder s0(int icon) { notificationIcon = icon; return this; }

        public Builder q0(int color) { notificationAccentColor = color; return this; }

        public Builder E0(String[] list) { urlAllowList = list; return this; }

        public Builder D0(String[] list) { urlAllowListScopeOpenUrl = list; return this; }

        public AirshipConfigOptions P() {
            return new AirshipConfigOptions(this);
        }
    }
}
