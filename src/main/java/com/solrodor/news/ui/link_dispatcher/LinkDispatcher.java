/*
 * Turns an incoming http or https link into an Intent for the matching screen and starts it with a
 * fade. handleUri checks the scheme and host, then resolveIntent tries targets in a fixed order:
 * article id, privacy notice, terms, an account path whose vtype picks email verification,
 * password reset or an external link view, and finally the main screen. The article and
 * main-screen routes also report an analytics event, but only after the application's setup
 * Completable completes. openArticle skips URL parsing when the caller already has an article id.
 */
package com.solrodor.news.ui.link_dispatcher;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import app.analytics.Tracker2;
import app.article2.DomainMatcher;

import com.solrodor.news.MirrorApp;
import com.jaltevio.leedslive.R;
import com.alsazo.remote.util.ArticleUrlProcessor;

import io.reactivex.Completable;
import io.reactivex.Scheduler;

import logging.Logger;

class LinkDispatcher {
    private final Activity activity;

    private final LinkIntentFactory intentFactory;

    private final Tracker2 analytics;

    /**
     * Setup signal taken from the application; the analytics events below wait for it before they
     * run.
     */
    private final Completable appReady;

    private final Scheduler mainScheduler;

    private final DomainMatcher hostValidator;

    LinkDispatcher(
            Activity activity,
            LinkIntentFactory intentFactory,
            Tracker2 analytics,
            Scheduler mainScheduler,
            DomainMatcher hostValidator
    ) {
        this.activity = activity;
        this.intentFactory = intentFactory;
        this.analytics = analytics;
        // The activity's Application must be a MirrorApp, or this cast throws ClassCastException
        // while the dispatcher is being built.
        this.appReady = ((MirrorApp) activity.getApplication()).getSetupCompletable();
        this.mainScheduler = mainScheduler;
        this.hostValidator = hostValidator;
    }

    private String extractVToken(Uri uri) {
        // A missing vtoken comes back as an empty string instead of null, so callers can call
        // String methods on it directly.
        String vToken = uri.getQueryParameter("vtoken");
        return vToken == null ? "" : vToken;
    }

    private String extractVType(Uri uri) {
        String vType = uri.getQueryParameter("vtype");
        return vType == null ? "" : vType;
    }

    /**
     * The comparison ignores case, so "HTTPS" passes; a null scheme fails both tests and returns
     * false.
     */
    private boolean isHttpScheme(String scheme) {
        return "http".equalsIgnoreCase(scheme) || "https".equalsIgnoreCase(scheme);
    }

    /**
     * Only logs; sendArticleOpened makes the analytics call. Both declare throws Exception so they
     * fit RxJava action lambdas.
     */
    private static void trackArticleOpened(String articleId) throws Exception {
        Logger.log("Track article opened using deep link: %s", articleId);
    }

    private void sendArticleOpened(String articleId) throws Exception {
        analytics.analyticsEvents().articleOpenDeepLink(articleId);
    }

    private static void trackMainScreenOpened(String url) throws Exception {
        Logger.log("Track main screen opened using deep link: %s", url);
    }

    private void sendMainScreenOpened(String url) throws Exception {
        analytics.userEvents().deepLinkOpened(url);
    }

    /**
     * The first match wins. For example, a last segment of "Privacy-Notice" opens the privacy
     * screen because the match ignores case. A path equal to lr_path_prefix with
     * vtype=reset&vtoken=abc opens password reset with "abc". That same path with no vtype opens
     * the external link view.
     */
    private Intent resolveIntent(Uri uri) {
        // The processor gets the full URL string and the express_domain resource, and decides
        // whether an article id can be taken from it.
        final ArticleUrlProcessor articleUrlProcessor = new ArticleUrlProcessor(
                uri.toString(),
                activity.getString(R.string.express_domain)
        );
        if (articleUrlProcessor.hasArticleId()) {
            final String articleId = articleUrlProcessor.getArticleId();
            // Tracking is only scheduled here; the event is sent later, once appReady completes.
            trackArticleDeepLink(uri.toString());
            return intentFactory.articleIntent(activity, articleId);
        }
        // getLastPathSegment returns null for an empty path, so each check tests for null first.
        String urlSuffix = uri.getLastPathSegment();
        if( urlSuffix != null && urlSuffix.equalsIgnoreCase("privacy-notice") ) {
            return intentFactory.privacyNoticeIntent(activity);
        } else if( urlSuffix != null && urlSuffix.equalsIgnoreCase("terms-conditions") ) {
            return intentFactory.termsIntent(activity);
        } else {
            String path = uri.getPath();
            // Exact string equality, so a trailing slash or an extra segment falls through to the
            // main screen.
            if (path != null && path.equals(activity.getString(R.string.lr_path_prefix))) {
                String vtoken = extractVToken(uri);
                String vtype = extractVType(uri);

                // With vtype absent, extractVType gives an empty string, which matches neither
                // value and opens the link in the external link view.
                if (vtype.equalsIgnoreCase("emailverification")) {
                    return intentFactory.emailVerificationIntent(activity, vtoken);
                } else if(vtype.equalsIgnoreCase("reset")){
                    return intentFactory.passwordResetIntent(activity, vtoken);
                } else {
                    return intentFactory.externalLinkIntent(activity, uri.toString());
                }
            } else {
                trackMainDeepLink(uri.toString());
                return intentFactory.mainIntent(activity);
            }
        }
    }

    /**
     * overridePendingTransition must follow startActivity so the fade applies to this transition.
     */
    private void launchWithFade(Intent intent) {
        activity.startActivity(intent);
        activity.overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
    }

    /**
     * Waits for appReady, logs in doOnComplete, then sends the event in the subscribe action; the
     * returned Disposable is not stored.
     */
    @SuppressLint("CheckResult")
    private void trackArticleDeepLink(String url) {
        subscribeOnMainScheduler()
                .doOnComplete(() -> trackArticleOpened(url))
                .subscribe(() -> sendArticleOpened(url));
    }

    @SuppressLint("CheckResult")
    private void trackMainDeepLink(String url) {
        subscribeOnMainScheduler()
                .doOnComplete(() -> trackMainScreenOpened(url))
                .subscribe(() -> sendMainScreenOpened(url));
    }

    /**
     * subscribeOn makes the subscription to appReady happen on mainScheduler.
     */
    private Completable subscribeOnMainScheduler() {
        return appReady.subscribeOn(mainScheduler);
    }

    void openArticle(String articleId) {
        launchWithFade(intentFactory.articleIntent(activity, articleId));
    }

    /**
     * Throws IllegalArgumentException for a non-http scheme or a host that DomainMatcher rejects;
     * LinkDispatcherActivity catches and logs it.
     */
    void handleUri(Uri uri) {
        if (!isHttpScheme(uri.getScheme())) {
            throw new IllegalArgumentException("Unknown schema");
        }
        final String host = uri.getHost();
        if (!hostValidator.isAppDomain(host)) {
            throw new IllegalArgumentException("Unknown host");
        }
        final Intent intent = resolveIntent(uri);
        if (intent != null) {
            launchWithFade(intent);
        }
    }
}
