package com.solrodor.news;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.ContentProvider;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;
import android.os.Bundle;

import androidx.media.MediaBrowserServiceCompat;

import com.jaltevio.podcasts.service.PodcastsService;

import org.robolectric.Robolectric;

/**
 * The app as Robolectric hosts it. On a device the platform creates the manifest's content
 * providers (here Firebase's init provider) before Application.onCreate; Robolectric does not, so
 * this does it first, then runs MirrorApp's own onCreate.
 *
 * Robolectric's bindService hands back no binder. The platform creates a bound service when its
 * first client binds (the main screen's podcast browser, once the app has started); here the
 * podcast service is created when the first activity has been created and its binder registered
 * for its component, so bindService hands it on as the platform would. The platform's media
 * session service is supplied by {@link MediaSessionHost}.
 */
public class ProvidersFirstApp extends MirrorApp {
    @Override
    public void onCreate() {
        // Installed first, before any provider or MirrorApp code runs.
        MediaSessionHost.install();
        try {
            ProviderInfo[] providers = getPackageManager()
                    .getPackageInfo(getPackageName(), PackageManager.GET_PROVIDERS).providers;
            for (ProviderInfo info : providers) {
                // Providers are built by reflection from the manifest's class names, so each needs
                // a public no-arg constructor.
                ContentProvider provider = (ContentProvider) Class.forName(info.name).getDeclaredConstructor().newInstance();
                // attachInfo also runs the provider's onCreate, before MirrorApp's own onCreate.
                provider.attachInfo(this, info);
            }
        } catch (Exception e) {
            // A provider that cannot be built fails app creation at once.
            throw new IllegalStateException(e);
        }
        super.onCreate();
        // The callback removes itself, so only the first created activity leads to the service
        // being built and bound.
        registerActivityLifecycleCallbacks(new ActivityCreated() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                unregisterActivityLifecycleCallbacks(this);
                bindPodcastsService();
            }
        });
    }

    /**
     * Static so the flag outlives the app object across tests in one JVM.
     */
    private static boolean glideTagSet;

    /** Glide's view tag id is process-wide and can be set once; a later test in the same JVM keeps it. */
    @Override
    protected void initGlideTags() {
        if (glideTagSet) return;
        super.initGlideTags();
        glideTagSet = true;
    }

    private void bindPodcastsService() {
        PodcastsService service = Robolectric.buildService(PodcastsService.class).create().get();
        // The browser action lets onBind hand out the binder a media browser client expects.
        Intent bind = new Intent(MediaBrowserServiceCompat.SERVICE_INTERFACE)
                .setComponent(new ComponentName(this, PodcastsService.class));
        // Any later bindService to this component receives this binder.
        shadowOf(this).setComponentNameAndServiceForBindService(bind.getComponent(), service.onBind(bind));
    }

    /**
     * Leaves only onActivityCreated for subclasses to write.
     */
    private abstract static class ActivityCreated implements Application.ActivityLifecycleCallbacks {
        @Override public void onActivityStarted(Activity activity) { }
        @Override public void onActivityResumed(Activity activity) { }
        @Override public void onActivityPaused(Activity activity) { }
        @Override public void onActivityStopped(Activity activity) { }
        @Override public void onActivitySaveInstanceState(Activity activity, Bundle outState) { }
        @Override public void onActivityDestroyed(Activity activity) { }
    }
}
