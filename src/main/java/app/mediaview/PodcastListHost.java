/*
 * Services the list needs from its host activity: media browser connection, player-state events,
 * the payment flow and the activity itself.
 */
package app.mediaview;

import android.app.Activity;
import android.support.v4.media.MediaBrowserCompat;

import io.reactivex.Observable;

/**
 * Contract for forwarding events to the host:
 */
public interface PodcastListHost {

    void connectBrowser();

    void disconnectBrowser();

    Activity getHostActivity();

    Observable<Object> playerStateEvents();

    void openPaymentFlow();

    void refreshPlayer();

    MediaBrowserCompat getMediaBrowser();

}
