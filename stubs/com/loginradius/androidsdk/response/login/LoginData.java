// Stand-in for the LoginRadius Android SDK (com.loginradius.androidsdk), which no registry serves.
// Only the members the app reads.
package com.loginradius.androidsdk.response.login;

public class LoginData {
    private String accessToken;
    private Profile profile;

    public String getAccessToken() { return accessToken; }
    public Profile getProfile() { return profile; }
}
