package app.info;

import android.content.Context;

/**
 * The ConnectionChecker built at startup and by screens that make their own.
 */
public class ConnectivityChecker extends ConnectionChecker {

    /**
     * Adds no behaviour; it only passes the context up.
     */
    public ConnectivityChecker(Context context) {
        super(context);
    }
}
