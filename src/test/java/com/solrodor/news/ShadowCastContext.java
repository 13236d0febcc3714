package com.solrodor.news;

import android.content.Context;
import android.content.pm.PackageManager;

import androidx.mediarouter.media.MediaRouteSelector;

import com.google.android.gms.cast.CastMediaControlIntent;
import com.google.android.gms.cast.framework.CastContext;
import com.google.android.gms.cast.framework.CastOptions;
import com.google.android.gms.cast.framework.OptionsProvider;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.Resetter;
import org.robolectric.shadow.api.Shadow;

/**
 * The host's part of Google Play services' cast module, which Robolectric lacks: the shared
 * CastContext, with the options of the manifest's options provider and the route selector for
 * their receiver, as on a device with Play services; the media router finds no cast device near.
 */
@Implements(CastContext.class)
public class ShadowCastContext {
    /**
     * These are static so that one context and its options serve every call within a test. The
     * resetter clears them between tests.
     */
    private static CastContext instance;
    private static CastOptions options;

    @Implementation
    protected static CastContext getSharedInstance(Context context) throws Exception {
        // The first call reads the provider's class name from the manifest meta-data. The manifest
        // must declare it, or Class.forName gets null and throws.
        if (instance == null) {
            String provider = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA)
                    .metaData.getString(CastContext.OPTIONS_PROVIDER_CLASS_NAME_KEY);
            options = ((OptionsProvider) Class.forName(provider).getDeclaredConstructor().newInstance())
                    .getCastOptions(context.getApplicationContext());
            // Shadow.newInstanceOf creates the CastContext without running its own constructor, so
            // every call reaches these shadow methods.
            instance = Shadow.newInstanceOf(CastContext.class);
        }
        return instance;
    }

    @Implementation
    protected CastOptions getCastOptions() {
        return options;
    }

    @Implementation
    protected MediaRouteSelector getMergedSelector() {
        // The selector is built from the options on each call, so it works only after
        // getSharedInstance has set them.
        return new MediaRouteSelector.Builder()
                .addControlCategory(CastMediaControlIntent.categoryForCast(options.getReceiverApplicationId()))
                .build();
    }

    /**
     * This runs between tests, so each test rebuilds the context from the manifest.
     */
    @Resetter
    public static void reset() {
        instance = null;
        options = null;
    }
}
