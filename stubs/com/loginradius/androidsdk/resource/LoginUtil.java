// Stand-in for the LoginRadius Android SDK (com.loginradius.androidsdk), which no registry serves.
// Keeps the session's access token in memory (not on disk) for isLogin/getAccessToken.
package com.loginradius.androidsdk.resource;

import android.content.Context;
import com.loginradius.androidsdk.helper.ErrorResponse;

public class LoginUtil {
    private static String accessToken;

    public interface LogoutCallback {
        void onLogout(Boolean isLogout, Boolean isError, ErrorResponse error);
    }

    public LoginUtil(Context context) {
    }

    public void setLogin(String token) {
        accessToken = token;
    }

    /** Kotlin callers write `loginUtil.login = token`; this is the getter of that property. */
    public String getLogin() {
        return accessToken;
    }

    public boolean isLogin() {
        return accessToken != null && !accessToken.isEmpty();
    }

    /** Empty when no one is signed in; the app turns an empty token into an "empty token" error. */
    public String getAccessToken() {
        return accessToken != null ? accessToken : "";
    }

    public void logout(String token, LogoutCallback callback) {
        accessToken = null;
        callback.onLogout(true, false, null);
    }
}
