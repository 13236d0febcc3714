/*
 * Reports whether casting can be used: Google Play services must report SUCCESS and the shared
 * CastContext must be obtainable. A RuntimeException from either lookup is logged as a warning and
 * gives false.
 */
package app.cast;

import android.content.Context;
import android.util.Log;

import com.google.android.gms.cast.framework.CastContext;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailabilityLight;

import ads.ima.AdAvailabilityCheck;

public final class CastAvailabilityChecker
        implements AdAvailabilityCheck {

    @Override
    public final boolean isAvailable(Context context) {
        try {
            boolean isGooglePlayEnabled = GoogleApiAvailabilityLight.getInstance()
                    .isGooglePlayServicesAvailable(context) == ConnectionResult.SUCCESS;
            // Called only because it throws when the Cast framework cannot start; the returned
            // context is discarded.
            CastContext.getSharedInstance(context);
            return isGooglePlayEnabled;
        } catch (RuntimeException e) {
            Log.w("JW Player", "Cast API not available");
            return false;
        }
    }
}
