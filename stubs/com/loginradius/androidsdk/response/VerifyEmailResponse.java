// Stand-in for the LoginRadius Android SDK (com.loginradius.androidsdk), which no registry serves.
// Only the members the app reads.
package com.loginradius.androidsdk.response;

import com.loginradius.androidsdk.response.login.LoginData;

public class VerifyEmailResponse {
    private LoginData data;

    public LoginData getData() { return data; }
}
