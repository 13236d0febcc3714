// Stand-in for the Urban Airship SDK's InAppMessageAdapter (obfuscated name kept; the SDK is not
// served). a_2 = InAppMessageAdapter.Factory, whose a(message) creates the adapter that displays
// one in-app message.
package com.urbanairship.iam;

public interface g_2 {

    /** Creates the adapter for one in-app message. */
    interface a_2 {
        g_2 a(InAppMessage message);
    }
}
