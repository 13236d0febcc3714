// Stand-in for the LoginRadius Android SDK (com.loginradius.androidsdk), which no registry serves.
// Only the members the app reads.
package com.loginradius.androidsdk.response;

public class CheckAvailability {
    private boolean exist;

    /**
     * Always false here, since nothing fills it; the SDK takes the value from the server's answer.
     */
    public boolean isExist() { return exist; }
}
