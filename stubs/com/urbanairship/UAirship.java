// Stand-in for the Urban Airship SDK's UAirship (the SDK is not served). J() = shared instance,
// M(...) = take-off, A() = push manager, m() = channel. No push service is reached.
package com.urbanairship;

import android.app.Application;
import android.content.Context;

import com.urbanairship.channel.AirshipChannel;
import com.urbanairship.push.f_2;

public class UAirship {

    /** Called once take-off has finished. */
    public interface OnReadyCallback {
        void onAirshipReady(UAirship airship);
    }

    private static UAirship instance;
    private static Context applicationContext;

    private final AirshipConfigOptions options;
    private final f_2 pushManager = new f_2();
    private final AirshipChannel channel = new AirshipChannel();

    private UAirship(AirshipConfigOptions options) {
        this.options = options;
    }

    /**
     * Calls back synchronously and replaces any earlier instance; the SDK takes off
     * asynchronously, once only.
     */
    public static synchronized void M(Application application, AirshipConfigOptions options, OnReadyCallback callback) {
        applicationContext = application.getApplicationContext();
        instance = new UAirship(options);
        if (callback != null) {
            callback.onAirshipReady(instance);
        }
    }

    public static synchronized UAirship J() {
        if (instance == null) {
            throw new IllegalStateException("Take off must be called before shared()");
        }
        return instance;
    }

    public static Context getApplicationContext() {
        if (applicationContext == null) {
            throw new IllegalStateException("Take off must be called first.");
        }
        return applicationContext;
    }

    public f_2 A() {
        return pushManager;
    }

    public AirshipChannel m() {
        return channel;
    }
}
