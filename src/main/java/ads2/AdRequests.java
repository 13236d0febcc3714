/*
 * Builds Google Ad Manager requests for article and home pages, tagging each with key-value custom
 * targeting and, when the flag is set, attaching AdMob network extras. Article requests derive
 * their "storymeta" value from the topic through normalizeStoryMeta. All three builders share
 * createNpaExtras for that bundle.
 */
package ads2;

import android.os.Bundle;

import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.ads.doubleclick.PublisherAdRequest;

import java.util.Locale;

import app.common.AppUtils;

public class AdRequests {

    public static PublisherAdRequest buildArticleRequest(boolean npaConsented, String topic, String sectionId) {
        PublisherAdRequest.Builder builder = new PublisherAdRequest.Builder()
                .addCustomTargeting("templ", "article")
                .addCustomTargeting("platform", "app")
                .addCustomTargeting("storymeta", normalizeStoryMeta(topic))
                .addCustomTargeting("oid", sectionId);

        // The bundle goes only to the AdMob adapter; with the flag false no bundle is added and
        // the request carries targeting alone.
        if (npaConsented) {
            builder.addNetworkExtrasBundle(AdMobAdapter.class, createNpaExtras());
        }

        return builder.build();
    }

    public static PublisherAdRequest buildArticleAdRequest(boolean npaConsented, String topic, String sectionId) {
        PublisherAdRequest.Builder builder = new PublisherAdRequest.Builder()
                .addCustomTargeting("templ", "article")
                .addCustomTargeting("platform", "app")
                .addCustomTargeting("storymeta", normalizeStoryMeta(topic))
                .addCustomTargeting("oid", sectionId);

        if (npaConsented) {
            builder.addNetworkExtrasBundle(AdMobAdapter.class, createNpaExtras());
        }

        return builder.build();
    }

    /**
     * A new bundle per request, sized for its one key; "npa" set to "1" is the AdMob extra that
     * asks for non-personalized ads.
     */
    private static Bundle createNpaExtras() {
        Bundle extras = new Bundle(1);
        extras.putString("npa", "1");
        return extras;
    }

    public static PublisherAdRequest buildHomeRequest(boolean npaConsented) {
        PublisherAdRequest.Builder builder = new PublisherAdRequest.Builder()
                .addCustomTargeting("platform", "app")
                .addCustomTargeting("templ", "home,index");

        if (npaConsented) {
            builder.addNetworkExtrasBundle(AdMobAdapter.class, createNpaExtras());
        }

        return builder.build();
    }

    private static String normalizeStoryMeta(String topic) {
        // Lowercasing with a fixed locale gives the same result on every device; under a Turkish
        // default, for example, "I" would become a dotless i.
        return AppUtils.slugify(topic).toLowerCase(Locale.UK);
    }

}
