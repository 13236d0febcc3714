// Stand-in for the LoginRadius Android SDK (com.loginradius.androidsdk), which no registry serves.
// Only the members the app reads.
package com.loginradius.androidsdk.response.socialinterface;

public class Provider {
    private String name;

    public String getName() { return name; }
}
