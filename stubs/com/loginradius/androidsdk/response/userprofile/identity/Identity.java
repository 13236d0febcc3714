// Stand-in for the LoginRadius Android SDK (com.loginradius.androidsdk), which no registry serves.
// Only the members the app reads.
package com.loginradius.androidsdk.response.userprofile.identity;

public class Identity {
    private String provider;

    public String getProvider() { return provider; }
}
