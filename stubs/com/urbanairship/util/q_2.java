// Stand-in for the Urban Airship SDK's network monitor (obfuscated q_2; the SDK is not served).
// Only its connection listener type is used by the app.
package com.urbanairship.util;

public class q_2 {

    /** Receives network connection changes: a(true) when connected, a(false) when the connection is lost. */
    public interface a_2 {
        void a(boolean connected);
    }
}
