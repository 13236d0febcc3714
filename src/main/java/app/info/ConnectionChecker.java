package app.info;

import android.content.Context;

import app.common.ConnectivityChecker;

/**
 * Injectable check of the network state, registered in the object graph for presenters and
 * loaders.
 */
public class ConnectionChecker {

    private final Context context;

    public ConnectionChecker(Context context) {
        // Keeps the application context, so an activity passed in is not held.
        this.context = context.getApplicationContext();
    }

    public boolean isConnected() {
        return ConnectivityChecker.isConnected(context);
    }
}
