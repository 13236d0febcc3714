// Stand-in for the Urban Airship SDK's notification listener: callbacks for shown, opened,
// dismissed notifications and their action buttons.
package com.urbanairship.push;

public interface NotificationListener {

    void onNotificationShown(d_2 message);

    boolean onNotificationOpened(d_2 message);

    void onActionButtonReceived(d_2 message, c_2 actionButtonInfo);

    boolean onActionButtonOpened(d_2 message, c_2 actionButtonInfo);

    void onNotificationDismissed(d_2 message);
}
