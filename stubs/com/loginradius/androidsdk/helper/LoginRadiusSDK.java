// Stand-in for the LoginRadius Android SDK (com.loginradius.androidsdk), which no registry serves.
// Only the members the app calls. Social logins need the vendor's sign-in screens, which this
// stand-in does not have, so starting one does nothing and no result comes back.
package com.loginradius.androidsdk.helper;

import android.app.Activity;

public class LoginRadiusSDK {
    private static String apiKey;
    private static String siteName;
    private static String verificationUrl;
    private static String resetPasswordUrl;

    /** True once an api key and a site name have been set through {@link Initialize}. */
    public static boolean validate() {
        return apiKey != null && !apiKey.isEmpty() && siteName != null && !siteName.isEmpty();
    }

    public static String getVerificationUrl() {
        return verificationUrl;
    }

    public static String getResetPasswordUrl() {
        return resetPasswordUrl;
    }

    public static class Initialize {
        public void setApiKey(String key) {
            apiKey = key;
        }

        public void setSiteName(String name) {
            siteName = name;
        }

        public void setVerificationUrl(String url) {
            verificationUrl = url;
        }

        public void setResetPasswordUrl(String url) {
            resetPasswordUrl = url;
        }
    }

    public static class NativeLogin {
        private boolean required;
        private String socialAppName;

        public void setRequired(boolean required) {
            this.required = required;
        }

        public String getSocialAppName() {
            return socialAppName;
        }

        public void setSocialAppName(String socialAppName) {
            this.socialAppName = socialAppName;
        }

        public void startGoogleNativeLogin(Activity activity, int requestCode) {
        }

        public void startFacebookNativeLogin(Activity activity, int requestCode) {
        }
    }

    public static class WebLogin {
        private boolean required;
        private String provider;

        public void setRequired(boolean required) {
            this.required = required;
        }

        public String getProvider() {
            return provider;
        }

        public void setProvider(String provider) {
            this.provider = provider;
        }

        public void startWebLogin(Activity activity, int requestCode) {
        }
    }
}
