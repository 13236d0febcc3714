package com.solrodor.news.ui.topic.main.activity;

import android.content.ComponentName;
import android.support.v4.media.MediaBrowserCompat;
import android.support.v4.media.session.MediaControllerCompat;

import app.analytics.Tracker2;
import app.date.TrackingEvent;
import app.privacy.PrivacyDialogFragment;
import app.privacy.PrivacyManager;
import app.privacy.PrivacyNavigator;
import app.sso.SsoServiceProvider;
import app.text.UserPrefManager;
import io.reactivex.Observable;
import io.reactivex.subjects.PublishSubject;
import sso.SsoAccount;
import timber.log.Timber;

/**
 * Presenter of the main screen: the first-run tutorial, the privacy prompt, the rate dialog, sign-in and sign-out from
 * the toolbar, and the connection to the podcast player service used by the mini player.
 */
class MainPresenter {

    /** Privacy dialog tag used by PrivacyDialogFragment.showIn. */
    private static final String PRIVACY_DIALOG_TAG = "PrivacySetupDialogFragment";

    /**
     * Package-private so the activity can call these directly.
     */
    final ActivityResultHandler activityResultHandler = new ActivityResultHandler();
    final PodcastConnection podcastConnection;

    private final MainMirrorActivity view;

    MainPresenter(MainMirrorActivity view) {
        this.view = view;
        // Only the connection is created here. The media browser itself is created on the first
        // connect.
        this.podcastConnection = new PodcastConnection(view);
    }

    void onCreate() {
        showTutorialIfNeeded();
        view.showRateDialog();
        showPrivacyDialogIfNeeded();
    }

    void onStart() {
        // Only connects when podcasts are enabled. disconnect runs on stop and destroy either way,
        // and does nothing when no browser was ever created.
        if (view.isPodcastEnabled()) {
            podcastConnection.connect();
        }
    }

    void onStop() {
        podcastConnection.disconnect();
    }

    void onDestroy() {
        podcastConnection.disconnect();
    }

    void onUserInteraction() {
        tracker().analyticsEvents().userInteraction();
    }

    void onLoginRequested() {
        ssoAccount().showSsoCentre(TrackingEvent.TrackingOrigin.ButtonOrigin.INSTANCE, view.getSupportFragmentManager());
    }

    /**
     * A topic list pulled to refresh loads its newest articles, so the new articles button is no
     * longer needed.
     */
    void onRefresh() {
        view.hideNewArticlesButton("");
    }

    void onLogoutClicked() {
        ssoAccount().logout(view);
    }

    /**
     * Accepting the privacy prompt turns on every consent and records the accepted version, so
     * the prompt is not shown again.
     */
    void onAcceptClicked() {
        PrivacyManager privacyManager = privacyManager();
        privacyManager.acceptAll();
        privacyManager.acceptPrivacyVersion();
    }

    /**
     * Managing opens the privacy set-up screen with the consents switched on, where the user
     * chooses them.
     */
    void onManageClicked() {
        new PrivacyNavigator().openPrivacySetupEnabled(view);
    }

    /**
     * A new user sees the tutorial once, on the first opening of the main screen.
     */
    private void showTutorialIfNeeded() {
        UserPrefManager userPrefManager = view.getObjectGraph().get(UserPrefManager.class);
        // Marked as shown before it opens, so the tutorial opens at most once even if the screen
        // is recreated meanwhile.
        if (userPrefManager.isNewUserTutorialShown()) {
            return;
        }
        userPrefManager.markNewUserTutorialShown();
        view.openTutorial();
    }

    /**
     * The dialog is shown while the accepted privacy version is older than the required one; one
     * already restored by the fragment manager is not shown twice.
     */
    private void showPrivacyDialogIfNeeded() {
        if (!privacyManager().isVersionOutdated()) {
            return;
        }
        // Checked by PRIVACY_DIALOG_TAG, which has to match the tag PrivacyDialogFragment.showIn
        // uses. Otherwise a restored dialog would get a second copy.
        if (view.getSupportFragmentManager().findFragmentByTag(PRIVACY_DIALOG_TAG) != null) {
            return;
        }
        view.setCurrentFragment(PrivacyDialogFragment.showIn(view.getSupportFragmentManager()));
    }

    /**
     * Looked up from the object graph on every call, not cached.
     */
    private PrivacyManager privacyManager() {
        return view.getObjectGraph().get(PrivacyManager.class);
    }

    private SsoAccount ssoAccount() {
        return view.getObjectGraph().get(SsoServiceProvider.class).getSsoService();
    }

    private Tracker2 tracker() {
        return view.getObjectGraph().get(Tracker2.class);
    }

    /**
     * Results are handled by the fragments that asked for them (topics, login dialog); the main
     * screen only logs them.
     */
    static final class ActivityResultHandler {
        void onActivityResult(int requestCode, int resultCode) {
            // Only logs. No result is acted on here.
            Timber.d("#onActivityResult reqCode=%s, result=%s", requestCode, resultCode);
        }
    }

    /**
     * Browser connection to the podcast player service. Each time it connects, the activity gets
     * the session's media controller and playerStateEvents emits, so the mini player and podcast
     * list register their controller callbacks.
     */
    static final class PodcastConnection {

        /**
         * The service is named by a string, so renaming that class breaks the connection without
         * any compile error.
         */
        private static final String SERVICE_CLASS = "com.jaltevio.podcasts.service.PodcastsService";

        private final MainMirrorActivity activity;
        /**
         * A PublishSubject does not replay: subscribers only get connections made after they
         * subscribe.
         */
        private final PublishSubject<Object> playerStateEvents = PublishSubject.create();
        private MediaBrowserCompat mediaBrowser;

        PodcastConnection(MainMirrorActivity activity) {
            this.activity = activity;
        }

        private final MediaBrowserCompat.ConnectionCallback connectionCallback = new MediaBrowserCompat.ConnectionCallback() {
            @Override
            public void onConnected() {
                // mediaBrowser is set here, because this callback is only passed to the browser
                // that getMediaBrowser creates.
                MediaControllerCompat controller = new MediaControllerCompat(activity, mediaBrowser.getSessionToken());
                // Registers the controller on the activity, where
                // MediaControllerCompat.getMediaController(activity) finds it.
                MediaControllerCompat.setMediaController(activity, controller);
                playerStateEvents.onNext(controller);
            }

            @Override
            public void onConnectionFailed() {
                Timber.w("podcast service connection failed");
            }
        };

        void connect() {
            MediaBrowserCompat browser = getMediaBrowser();
            // The same browser is reused across onStart calls. It is only connected when it is not
            // connected already.
            if (!browser.isConnected()) {
                browser.connect();
            }
        }

        void disconnect() {
            if (mediaBrowser != null) {
                mediaBrowser.disconnect();
            }
        }

        Observable<Object> playerStateEvents() {
            // hide() keeps callers from casting back to the subject and emitting into it.
            return playerStateEvents.hide();
        }

        MediaBrowserCompat getMediaBrowser() {
            if (mediaBrowser == null) {
                // Created on first use and then reused. No root hints are passed.
                mediaBrowser = new MediaBrowserCompat(activity, new ComponentName(activity, SERVICE_CLASS),
                        connectionCallback, null);
            }
            return mediaBrowser;
        }
    }
}
