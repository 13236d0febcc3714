/*
 * Builds publisher ad views for an ad unit, each accepting a fixed list of sizes.
 */
package app.ads2;

import android.content.Context;

import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.doubleclick.PublisherAdView;

public class AdViewFactory {

    public static PublisherAdView createBannerAdView(Context context, String adUnitId) {
        return createAdView(context, adUnitId, AdSize.BANNER, AdSize.MEDIUM_RECTANGLE);
    }

    public static PublisherAdView createMediumRectangleAdView(Context context, String adUnitId) {
        // The 1x1 size lets this slot be filled with a 1x1 creative, which AdBannerLoader does not
        // pass on to its Listener.
        return createAdView(context, adUnitId, AdSize.MEDIUM_RECTANGLE, AdSize.BANNER, new AdSize(1,1));
    }



    private static PublisherAdView createAdView(Context context, String adUnitId, AdSize... adSizes) {
        PublisherAdView adView = new PublisherAdView(context);
        adView.setAdUnitId(adUnitId);
        adView.setAdSizes(adSizes);
        return adView;
    }
}
