/*
 * Holds the context it was built with and provides it both unchanged and as the Application that
 * ContextUtils resolves from it.
 */
package app.di;

import android.app.Application;
import android.content.Context;

import app.util.ContextUtils;

public final class ApplicationModule {

    private final Context context;

    public ApplicationModule(Context context) {
        this.context = context;
    }

    Application provideApplication() {
        return ContextUtils.getApplication(context);
    }

    Context provideContext() {
        return context;
    }

}
