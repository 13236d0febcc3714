package app.util;

import android.app.Application;
import android.content.Context;

/**
 * Context helpers.
 */
public final class ContextUtils {

    private ContextUtils() {
    }

    /**
     * @return the Application that the context belongs to; the context's application context is
     * always the Application instance.
     */
    public static Application getApplication(Context context) {
        // The cast depends on the application context being the Application instance.
        return (Application) context.getApplicationContext();
    }
}
