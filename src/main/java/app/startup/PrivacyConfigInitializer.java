/*
 * Turns on optional Facebook SDK app-event features once app settings have been fetched. After the
 * asynchronous fetch succeeds, it checks five features through FeatureManager and enables each one
 * only when its own check reports it on. A Throwable thrown while starting the fetch is passed to
 * ErrorReporter for this class, and while ErrorReporter lists the class, later calls return at
 * once.
 */
package app.startup;

import app.crash.ErrorReporter;

import com.facebook.internal.FetchedAppSettings;

public class PrivacyConfigInitializer {
    public static void registerFeatureListeners() {
        // Returns before any SDK call when ErrorReporter already lists this class, such as after
        // the catch below has reported a failure.
        if (ErrorReporter.isReported(PrivacyConfigInitializer.class)) return;
        try {
            // The fetch is asynchronous, so this method returns before any feature is enabled, and
            // exceptions thrown later inside the callbacks are outside this try block.
            com.facebook.internal.FetchedAppSettingsManager.getAppSettingsAsync(new com.facebook.internal.FetchedAppSettingsManager.FetchedAppSettingsCallback() {
                @Override
                public void onError() {

                }

                @Override
                public void onSuccess(FetchedAppSettings settings) {
                    // Each check reports through its own callback, so one disabled feature does
                    // not stop the others from being enabled.
                    com.facebook.internal.FeatureManager.checkFeature(com.facebook.internal.FeatureManager.Feature.AAM, new com.facebook.internal.FeatureManager.Callback() {

                        @Override
                        public void onCompleted(boolean enabled) {
                            if(enabled) {
                                com.facebook.appevents.aam.MetadataIndexer.enable();
                            }
                        }
                    });

                    com.facebook.internal.FeatureManager.checkFeature(com.facebook.internal.FeatureManager.Feature.RestrictiveDataFiltering, new com.facebook.internal.FeatureManager.Callback() {

                        @Override
                        public void onCompleted(boolean enabled) {
                            if(enabled) {
                                com.facebook.appevents.restrictivedatafilter.RestrictiveDataManager.enable();
                            }
                        }
                    });

                    com.facebook.internal.FeatureManager.checkFeature(com.facebook.internal.FeatureManager.Feature.PrivacyProtection, new com.facebook.internal.FeatureManager.Callback() {

                        @Override
                        public void onCompleted(boolean enabled) {
                            if(enabled) {
                                com.facebook.appevents.ml.ModelManager.enable();
                            }
                        }
                    });

                    com.facebook.internal.FeatureManager.checkFeature(com.facebook.internal.FeatureManager.Feature.EventDeactivation, new com.facebook.internal.FeatureManager.Callback() {

                        @Override
                        public void onCompleted(boolean enabled) {
                            if (enabled) {
                                com.facebook.appevents.eventdeactivation.EventDeactivationManager.enable();
                            }
                        }
                    });

                    com.facebook.internal.FeatureManager.checkFeature(com.facebook.internal.FeatureManager.Feature.IapLogging, new com.facebook.internal.FeatureManager.Callback() {

                        @Override
                        public void onCompleted(boolean enabled) {
                            if(enabled) {
                                com.facebook.appevents.iap.InAppPurchaseManager.enableAutoLogging();
                            }
                        }
                    });
                }
            });

        } catch (Throwable e) {
            // Records the failure under this class, the same key the check at the top consults.
            ErrorReporter.report(e, PrivacyConfigInitializer.class);
        }
    }
}
