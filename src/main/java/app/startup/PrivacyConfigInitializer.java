package app.startup;

import app.crash.ErrorReporter;

import settings.AppSettings;

public class PrivacyConfigInitializer {
    public static void registerFeatureListeners() {
        // A failure recorded earlier for this class makes every later call a no-op, so one crash
        // disables all these feature hooks for the rest of the process.
        if (ErrorReporter.isReported(PrivacyConfigInitializer.class)) return;
        try {
            // Feature checks run only after app settings are fetched; on a fetch error nothing is
            // enabled and no retry happens here.
            com.facebook.internal.FetchedAppSettingsManager.getAppSettingsAsync(new com.facebook.internal.FetchedAppSettingsManager.FetchedAppSettingsCallback() {
                @Override
                public void onError() {

                }

                @Override
                public void onSuccess(AppSettings settings) {
                    // Each feature is checked independently, so one disabled feature never blocks
                    // the others; enable() runs only on a true result.
                    com.facebook.internal.FeatureManager.checkFeature(com.facebook.internal.FeatureManager.Feature.AAM, new com.facebook.internal.FeatureManager.Callback() {

                        @Override
                        public void onCompleted(boolean enabled) {
                            if(enabled) {
                                aam.AamController.enable();
                            }
                        }
                    });

                    com.facebook.internal.FeatureManager.checkFeature(com.facebook.internal.FeatureManager.Feature.RestrictiveDataFiltering, new com.facebook.internal.FeatureManager.Callback() {

                        @Override
                        public void onCompleted(boolean enabled) {
                            if(enabled) {
                                filtering.DataFilteringController.enable();
                            }
                        }
                    });

                    com.facebook.internal.FeatureManager.checkFeature(com.facebook.internal.FeatureManager.Feature.PrivacyProtection, new com.facebook.internal.FeatureManager.Callback() {

                        @Override
                        public void onCompleted(boolean enabled) {
                            if(enabled) {
                                privacy.PrivacyProtectionController.enable();
                            }
                        }
                    });

                    com.facebook.internal.FeatureManager.checkFeature(com.facebook.internal.FeatureManager.Feature.EventDeactivation, new com.facebook.internal.FeatureManager.Callback() {

                        @Override
                        public void onCompleted(boolean enabled) {
                            if (enabled) {
                                deactivation.EventDeactivationController.enable();
                            }
                        }
                    });

                    com.facebook.internal.FeatureManager.checkFeature(com.facebook.internal.FeatureManager.Feature.IapLogging, new com.facebook.internal.FeatureManager.Callback() {

                        @Override
                        public void onCompleted(boolean enabled) {
                            if(enabled) {
                                iap.IapLoggingController.enable();
                            }
                        }
                    });
                }
            });

        } catch (Throwable e) {
            ErrorReporter.report(e, PrivacyConfigInitializer.class);
        }
    }
}
