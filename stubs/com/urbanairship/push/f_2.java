// Stand-in for the Urban Airship SDK's push manager (obfuscated name kept). U() = set the
// notification listener, V() = turn user notifications on or off. It only keeps the values.
package com.urbanairship.push;

public class f_2 {

    private NotificationListener listener;
    private boolean userNotificationsEnabled;

    public void U(NotificationListener listener) {
        this.listener = listener;
    }

    public void V(boolean enabled) {
        this.userNotificationsEnabled = enabled;
    }
}
