/*
 * Forwards single-sign-on screen events to an app event logger and, once a user is identified,
 * records that user's login with the logger, Chartbeat and Crashlytics. Sign-in and register
 * successes first run onUserIdentified, which subscribes to the supplied stream of user ids on a
 * background scheduler, and then log their result code. The only mutable state is the current
 * subscription, which is swapped on each identification.
 */
package app.analytics;

import android.text.TextUtils;

import com.google.firebase.crashlytics.FirebaseCrashlytics;

import errors.ErrorConsumer;
import io.reactivex.Observable;
import io.reactivex.disposables.Disposable;
import logging.Logger;
import threading.RxSchedulers;

class SsoTracker implements Tracker2.SsoEvents {

    private final AppEventLogger analytics;
    private final ChartbeatTracker chartbeat;
    private final Observable<String> userIds;
    private Disposable userSubscription;

    SsoTracker(AppEventLogger analytics, ChartbeatTracker chartbeat, Observable<String> userIds) {
        this.analytics = analytics;
        this.chartbeat = chartbeat;
        this.userIds = userIds;
    }

    @Override
    public void onMoreInfoOpened() {
        analytics.logSsoMoreInfoOpened();
    }

    @Override
    public void onAlreadyVerifiedOpened() {
        analytics.logSsoAlreadyVerifiedOpened();
    }

    @Override
    public void onResetError(String value) {
        analytics.logSsoResetError(value);
    }

    @Override
    public void onLoginRegLogin() {
        analytics.logSsoLoginRegLogin();
    }

    @Override
    public void onResetSuccess() {
        analytics.logSsoResetSuccess();
    }

    @Override
    public void onSignInSuccess(String userId, String displayName, String method, String resultCode) {
        // Identification starts before the success is logged; the subscription runs on a
        // background scheduler, so the user update can land after this logging call.
        SsoTracker.this.onUserIdentified(userId, displayName, method );
        analytics.logSsoSignInSuccess(resultCode);
    }

    @Override
    public void onRegisterSuccess(String userId, String displayName, String method, String resultCode) {
        SsoTracker.this.onUserIdentified(userId, displayName, method)  ;
        analytics.logSsoRegisterSuccess(resultCode);
    }

    @Override
    public void onRegisterError(String value) {
        analytics.logSsoRegisterError(value);
    }

    @Override
    public void onUserIdentified(String userId, String displayName, String method) {
        // Each call replaces the previous subscription; the new one stays open, so each id the
        // stream emits updates the user again.
        if (userSubscription != null) {
            userSubscription.dispose();
        }
        // If updateUser throws, RxJava ends this subscription and hands the exception to
        // ErrorConsumer.handle, so later ids are not applied until the next identification.
        userSubscription = userIds.subscribeOn(RxSchedulers.background())
                .subscribe(id -> updateUser(userId, id), ErrorConsumer::handle);
    }

    @Override
    public void onLoginDialogOpened() {
        analytics.logSsoLoginDialogOpenedFromAccount();
    }

    @Override
    public void onSignInError(String value) {
        analytics.logSsoSignInError(value);
    }

    private void updateUser(String adobeId, String userId) throws Exception {
        Logger.log("TrackerSso obtained userId: %s", userId);

        // A non-empty id from the caller makes the login primary; a null or empty one falls back
        // to the id from the stream, e.g. "" with stream id "42" gives setUserLogin("42", false),
        // Chartbeat false and Crashlytics user "42".
        boolean primary = !TextUtils.isEmpty(adobeId);

        if (!primary) {
            adobeId = userId;
        }

        analytics.setUserLogin(adobeId, primary);
        chartbeat.trackUserAuthentication(primary);

        FirebaseCrashlytics.getInstance().setUserId(adobeId);
    }
}
