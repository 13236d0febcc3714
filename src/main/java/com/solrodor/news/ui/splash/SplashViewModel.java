package com.solrodor.news.ui.splash;

import androidx.lifecycle.ViewModel;

import app.analytics.Tracker2;
import app.article2.TacoSubscriptionSync;
import app.text.UserPrefManager;

import io.reactivex.Completable;
import io.reactivex.Scheduler;

import sso.SsoAccount;

/**
 * Prepares what the main screen needs before the splash hands over: waits for the app's
 * background setup, validates the signed-in session when the SSO service asks for it, brings the
 * notification topic subscriptions in step with the stored tacos and reports the splash screen.
 */
public class SplashViewModel extends ViewModel {

    private final Completable onBoardingSetupComplete;
    private final UserPrefManager userPrefManager;
    private final SsoAccount ssoService;
    private final TacoSubscriptionSync subscriptionSync;
    private final Tracker2.SplashScreenEvents lifecycleListener;
    private final Scheduler ioScheduler;
    private final Scheduler computationScheduler;

    public SplashViewModel(Completable onBoardingSetupComplete,
                           UserPrefManager userPrefManager,
                           SsoAccount ssoService,
                           TacoSubscriptionSync subscriptionSync,
                           Tracker2.SplashScreenEvents lifecycleListener,
                           Scheduler ioScheduler,
                           Scheduler computationScheduler) {
        this.onBoardingSetupComplete = onBoardingSetupComplete;
        this.userPrefManager = userPrefManager;
        this.ssoService = ssoService;
        this.subscriptionSync = subscriptionSync;
        this.lifecycleListener = lifecycleListener;
        this.ioScheduler = ioScheduler;
        this.computationScheduler = computationScheduler;
    }

    /**
     * Completes once the app is ready to show the main screen; any step's error ends it with that
     * error. Each subscription runs the whole load again, which is what a retry needs.
     */
    public Completable load() {
        // Steps run in order: setup, session validation, subscription sync, screen view. A failing
        // step skips everything after it, so trackScreenView is only called when every step
        // completes.
        return onBoardingSetupComplete
                .subscribeOn(computationScheduler)
                .andThen(validateSession())
                .andThen(Completable.fromAction(this::syncSubscriptions).subscribeOn(ioScheduler))
                .doOnComplete(lifecycleListener::trackScreenView);
    }

    private Completable validateSession() {
        // defer asks needsValidation at subscription time rather than when the chain is built, so
        // each retry checks again.
        return Completable.defer(() -> ssoService.needsValidation() ? ssoService.validate() : Completable.complete())
                .subscribeOn(ioScheduler);
    }

    /**
     * Blocks while the tacos are read, so it runs on the io scheduler. The first launch is marked
     * done once the subscriptions have been brought in step.
     */
    private void syncSubscriptions() {
        subscriptionSync.syncSubscriptions();
        // Reached only when syncSubscriptions returns. If it throws, the first launch stays
        // unmarked and load ends with that error.
        if (userPrefManager.isFirstLaunch()) {
            userPrefManager.markFirstLaunchDone();
        }
    }
}
