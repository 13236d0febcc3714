/*
 * Loads a Google Mobile Ads publisher banner and hands it to a Listener once it has loaded with a
 * real size. loadAd checks the ad unit id, the connection checker and the provider, asks the
 * AdProvider for a view, attaches callbacks, then loads a request the provider builds. The adView
 * field is shared by loadAd, the load callback and destroy.
 */
package app.ads2;

import android.text.TextUtils;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.doubleclick.PublisherAdRequest;
import com.google.android.gms.ads.doubleclick.PublisherAdView;

import app.info.ConnectionChecker;

import timber.log.Timber;

public class AdBannerLoader {
    private final String adUnitId;
    private final AdProvider adProvider;
    private final Listener listener;
    private final ConnectionChecker consentChecker;
    private PublisherAdView adView;

    public interface Listener {
        void onAdLoaded2(final DfpPublisherAdView adView);

        void onAdClicked();
    }

    /**
     * Supplies the on/off switch, the view and the request, so loadAd never builds any of them
     * itself.
     */
    public interface AdProvider {
        boolean isEnabled();
        PublisherAdView createAdView();

        PublisherAdRequest createAdRequest();
    }

    public AdBannerLoader(String adUnitId, AdProvider adProvider, Listener listener, ConnectionChecker consentChecker) {
        this.adUnitId = adUnitId;
        this.adProvider = adProvider;
        this.listener = listener;
        this.consentChecker = consentChecker;
    }

    private boolean hasConsent() {
        return this.consentChecker.isConnected();
    }

    /**
     * Clearing the listener first keeps load callbacks from reaching the Listener during teardown;
     * before any view was created this does nothing.
     */
    public void destroy() {
        if (this.adView != null) {
            this.adView.setAdListener((AdListener)null);
            this.adView.removeAllViews();
            this.adView.destroy();
        }

    }

    /**
     * Each guard returns silently, so an empty or null id, a false isConnected result or a
     * disabled provider means no view is created and no request is sent.
     */
    public void loadAd() {
        if (TextUtils.isEmpty(adUnitId)) return;
        if (!this.hasConsent()) return;
        if (!this.adProvider.isEnabled()) return;

        adView = this.adProvider.createAdView();
        this.adView.setAdListener((new AdListener() {
            @Override
            public void onAdLeftApplication() {
                listener.onAdClicked();
            }

            public void onAdLoaded() {
                if (AdBannerLoader.this.adView == null) return;

                Timber.d("#onAdLoaded[%s]: %s", adUnitId, AdBannerLoader.this.adView.getAdSize());
                // Ads of 1x1 or smaller are placeholders and are not shown
                if (AdBannerLoader.this.adView.getAdSize().getWidth() > 1 && AdBannerLoader.this.adView.getAdSize().getHeight() > 1) {
                    AdBannerLoader.this.listener.onAdLoaded2(new DfpPublisherAdView.Impl(AdBannerLoader.this.adView));
                } else {
                    Timber.d("Actually, DFP returned us a 1x1 fake advert. Advert will not load.");
                }
            }
        }));

        PublisherAdRequest adRequest = this.adProvider.createAdRequest();
        this.adView.loadAd(adRequest);
    }
}
