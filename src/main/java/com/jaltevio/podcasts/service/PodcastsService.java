/*
 * A media browser service that plays podcasts through a media session. onCreate builds the media
 * repository, loader, playback controller, session and notification receiver from
 * PodcastsManager's config. The session callback sends transport controls to the controller, which
 * reports back through the Callback methods here. Browsing clients get a root id from onGetRoot
 * and children from the repository, which is loaded asynchronously on first use. A handler stops
 * the service 30 seconds after playback stops or after a start command, unless something is
 * playing.
 */
package com.jaltevio.podcasts.service;

import android.app.PendingIntent;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.RemoteException;
import android.support.v4.media.MediaBrowserCompat;
import android.support.v4.media.MediaMetadataCompat;
import android.support.v4.media.session.MediaSessionCompat;
import android.support.v4.media.session.PlaybackStateCompat;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.media.MediaBrowserServiceCompat;
import androidx.media.session.MediaButtonReceiver;

import app.podcasts.PodcastsConfig;
import app.podcasts.PodcastsManager;
import app.common.SchedulerTransformers;
import logging.Logger;
import playback.errors.MediaLoader;
import playback.errors.PlaybackController;
import playback.errors.LocalPlayback;
import source.MediaQueueSource;
import source.PodcastsProviderSource;
import validation.PackageValidator;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class PodcastsService extends MediaBrowserServiceCompat implements PlaybackController.Callback {

  /**
   * Holds the service only weakly, so a pending delayed-stop message does not keep a destroyed
   * service alive.
   */
  private final DelayedStopHandler delayedStopHandler = new DelayedStopHandler(this);
  private MediaSessionCompat mediaSession;
  private MediaQueueSource mediaRepository;
  private PlaybackController playbackController;
  private MediaNotificationReceiver notificationManager;
  private Bundle sessionExtras;
  private PackageValidator packageValidator;
  private PodcastsService.CommandReceiver commandReceiver;

  /**
   * Adapts the retrieveMediaAsync callback to onMediaRetrieved for a detached onLoadChildren
   * result.
   */
  private void sendChildrenResult(@NonNull Result<List<MediaBrowserCompat.MediaItem>> result,
      String parentId, boolean success) {
    onMediaRetrieved(success, result, parentId);
  }

  /**
   * Shared by onLoadChildren, which passes a detached result, and the refresh broadcast, which
   * passes a null result and null parent id. On failure it publishes error code 1 and sends a
   * null result to any waiting client.
   */
  private void onMediaRetrieved(boolean success,
      @Nullable Result<List<MediaBrowserCompat.MediaItem>> result, String popularParentId) {

    Logger.log("#onMediaRetrieved %s", success);
    if (!success) {
      playbackController.updatePlaybackState(
          PlaybackController.PlaybackError.create(1, "Unable to retrieve metadata")
      );
      if (result != null) {
        result.sendResult(null);
      }
      return;
    }
    playbackController.updatePlaybackState(null);
    if (result != null) {
      // On the refresh path result is null, so only the playback state is updated. The
      // popularParentId is used only when a client is waiting.
      result.sendResult(mediaRepository.getChildren(popularParentId));
    }
  }

  @Override
  public void onNotificationRequired() {
    notificationManager.start();
  }

  @Override
  public void onPlaybackStop() {
    // Stopping playback deactivates the session and stops listening for pause broadcasts. It then
    // arms the 30000 ms stop timer and leaves the foreground, removing the notification.
    mediaSession.setActive(false);
    commandReceiver.unregister();
    // Pending messages are cleared first, so only one delayed stop is ever queued.
    delayedStopHandler.removeCallbacksAndMessages(null);
    delayedStopHandler.sendEmptyMessageDelayed(0, 30000);
    stopForeground(true);
  }

  @Override
  public void onPlaybackStateUpdated(PlaybackStateCompat state) {
    mediaSession.setPlaybackState(state);
  }

  @Override
  public void onPlaybackStart() {
    // The pending stop is cancelled and the pause receiver registered; register does nothing if it
    // is already registered. startService makes the service a started one, so it keeps running
    // when browser clients unbind, until stopSelf is called.
    mediaSession.setActive(true);
    delayedStopHandler.removeCallbacksAndMessages(null);
    commandReceiver.register();
    startService(new Intent(getApplicationContext(), PodcastsService.class));
  }

  @Override
  public BrowserRoot onGetRoot(String clientPackageName, int clientUid, Bundle rootHints) {
    Logger.log("#OnGetRoot: clientPackageName=%s ; clientUid=%s ; rootHints=%s",
        clientPackageName, clientUid, rootHints);

    // Both refusal cases return "__EMPTY_ROOT__", so callers can still connect a MediaController,
    // and onLoadChildren answers them with an empty list. Only enabled podcasts and a validated
    // caller get "__ROOT__".
    if (!PodcastsManager.isEnabled()) {
      Logger.log("Podcasts disabled for this app.");
      return new BrowserRoot("__EMPTY_ROOT__", null);
    }

    if (!packageValidator.isCallerAllowed(this, clientPackageName, clientUid)) {
      Logger.log("OnGetRoot: Browsing NOT ALLOWED for unknown caller. "
          + "Returning empty browser root so all apps can use MediaController."
          + clientPackageName);
      return new BrowserRoot("__EMPTY_ROOT__", null);
    }

    return new BrowserRoot("__ROOT__", null);
  }

  @Override
  public void onLoadChildren(@NonNull String parentId,
      @NonNull Result<List<MediaBrowserCompat.MediaItem>> result) {

    Logger.log("#OnLoadChildren: parentMediaId=%s", parentId);
    if ("__EMPTY_ROOT__".equals(parentId)) {
      result.sendResult(new ArrayList<>());
    } else if (mediaRepository.isInitialized()) {
      result.sendResult(mediaRepository.getChildren(parentId));
    } else {
      // If our music catalog is already loaded/cached, load them into result immediately
      // Otherwise, call detach() and then call sendResult() when we have the data
      result.detach();
      // detach is called before returning, so the framework waits for the later sendResult from
      // the callback. On failure the client is sent null.
      mediaRepository.retrieveMediaAsync(success -> sendChildrenResult(result, parentId, success));
    }
  }

  @Override
  public void onCreate() {
    super.onCreate();
    Logger.log("#onCreate");
    io.reactivex.CompletableTransformer completableTransformer;
    // Everything here comes from PodcastsManager's config. mediaRepository is built first because
    // the loader and the controller both take it, and the controller must exist before the session
    // can use its callback.
    PodcastsConfig config = PodcastsManager.getConfig();
    SchedulerTransformers schedulerTransformers = config.getSchedulerProvider();
    PodcastsProviderSource podcastsProviderSource = config.getPodcastsProviderSource();
    completableTransformer = schedulerTransformers.completableTransformer();
    mediaRepository = new MediaQueueSource(podcastsProviderSource, completableTransformer);
    packageValidator = new PackageValidator(this);

    // The loader listener forwards metadata and queue changes to the session and duration changes
    // to the controller. It reports metadata failures as playback error code 1, the same error
    // onMediaRetrieved uses.
    MediaLoader mediaLoader = new MediaLoader(this.getApplicationContext(), mediaRepository, new MediaLoader.Listener() {
      @Override public void onMetadataChanged(MediaMetadataCompat metadata) {
        mediaSession.setMetadata(metadata);
      }

      @Override public void onDurationChanged(int duration) {
        playbackController.handleDurationChanged();
      }

      @Override public void onMetadataRetrieveError() {
        playbackController.updatePlaybackState(
            PlaybackController.PlaybackError.create(1, "Unable to retrieve metadata")
        );
      }

      @Override public void onQueueUpdated(String title, List<MediaSessionCompat.QueueItem> queueItemList) {
        mediaSession.setQueue(queueItemList);
        mediaSession.setQueueTitle(title);
      }
    });

    playbackController = new PlaybackController(
        this,
        this.getResources(),
        mediaRepository,
        mediaLoader,
        new LocalPlayback(this),
        config.getPodcastAnalytics(),
        schedulerTransformers.singleTransformer()
    );

    // Start a new MediaSession
    mediaSession = new MediaSessionCompat(this, "com.alsazo.podcast.PodcastService");
    setSessionToken(mediaSession.getSessionToken());
    mediaSession.setCallback(playbackController.getMediaSessionCallback());
    // Handles both media buttons and transport controls, so both reach the controller's callback.
    mediaSession.setFlags(MediaSessionCompat.FLAG_HANDLES_MEDIA_BUTTONS | MediaSessionCompat.FLAG_HANDLES_TRANSPORT_CONTROLS);

    Context context = getApplicationContext();
    Class<?> sessionActivityClass = config.getSessionActivity();
    Intent intent = new Intent(context, sessionActivityClass);
    int flags = PendingIntent.FLAG_UPDATE_CURRENT;
    // Uses request code 99 with FLAG_UPDATE_CURRENT, so an existing matching PendingIntent gets
    // its extras replaced instead of a new one being created.
    PendingIntent pi = PendingIntent.getActivity(context, 99, intent, flags);
    mediaSession.setSessionActivity(pi);

    // set the starting session extras
    sessionExtras = new Bundle();
    mediaSession.setExtras(sessionExtras);

    // Publishes an initial playback state, with no error, before the notification receiver is
    // created.
    playbackController.updatePlaybackState(null);
    try {
      // A RemoteException is rethrown unchecked, so service creation fails instead of running
      // without notifications.
      notificationManager = new MediaNotificationReceiver(this);
    } catch (RemoteException e) {
      throw new IllegalStateException("Could not create a MediaNotificationManager", e);
    }

    IntentFilter filter = new IntentFilter("com.alsazo.podcast.ACTION_REFRESH");
    // The refresh receiver is registered as not exported; it is unregistered in onDestroy.
    ContextCompat.registerReceiver(this, mediaRefreshedReceiver, filter, ContextCompat.RECEIVER_NOT_EXPORTED);

    // The receiver is created but not registered; onPlaybackStart registers it.
    commandReceiver = new PodcastsService.CommandReceiver();
  }

  /**
   * Each refresh broadcast reloads the repository with flag true. The outcome goes to
   * onMediaRetrieved with no result or parent id, so only the playback state changes.
   */
  private BroadcastReceiver mediaRefreshedReceiver =
      new BroadcastReceiver() {
        private void refreshMedia(boolean success) {
          onMediaRetrieved(success, null, null);
        }

        @Override
        public void onReceive(Context context, Intent intent) {
          Logger.log("#mediaRefreshedReceiver");
          mediaRepository.refreshMediaAsync(
              success -> refreshMedia(success), true
          );
        }
      };


  @Override
  public void onDestroy() {
    Logger.log("#onDestroy");

    // Teardown order: unregister the refresh receiver, stop playback and the notification, cancel
    // any pending delayed stop, then detach the session callback before releasing the session.
    unregisterReceiver(mediaRefreshedReceiver);

    playbackController.handleStopRequest(null);
    notificationManager.stop();

    delayedStopHandler.removeCallbacksAndMessages(null);

    mediaSession.setCallback(null);
    mediaSession.release();
  }

  @Override
  public int onStartCommand(Intent startIntent, int flags, int startId) {
    // A null intent, which the system can deliver when it restarts a sticky service, skips command
    // handling and only re-arms the stop timer.
    if (startIntent != null) {
      String action = startIntent.getAction();
      String intent = startIntent.getStringExtra("CMD_NAME");
      Logger.log("#onStartCommand %s, %s", action, intent);
      // An ACTION_CMD intent with CMD_PAUSE pauses playback, and other ACTION_CMD commands are
      // ignored. Any other action is treated as a media-button intent for the session.
      if ("com.alsazo.podcast.ACTION_CMD".equals(action)) {
        if ("CMD_PAUSE".equals(intent)) {
          playbackController.handlePauseRequest();
        }
      } else {
        MediaButtonReceiver.handleIntent(mediaSession, startIntent);
      }
    }
    // Reset the delay handler to enqueue a message to stop the service if
    // nothing is playing.
    delayedStopHandler.removeCallbacksAndMessages(null);
    // Every start command re-arms the 30 s timer, which stops the service if nothing is playing
    // then.
    delayedStopHandler.sendEmptyMessageDelayed(0, 30000);
    // START_STICKY asks the system to recreate the service after it is killed, possibly with a
    // null intent.
    return Service.START_STICKY;
  }

  @Override
  public void onTaskRemoved(Intent rootIntent) {
    super.onTaskRemoved(rootIntent);
    // The service stops when the app's task is removed, even during playback.
    stopSelf();
  }

  /**
   * Accepts pause commands by broadcast while playback is active, as onStartCommand does for start
   * intents. The registered flag makes repeated register or unregister calls do nothing, so
   * unregisterReceiver is never called on a receiver that is not registered.
   */
  public class CommandReceiver extends BroadcastReceiver {
    private boolean registered = false;
    private IntentFilter commandFilter = new IntentFilter("com.alsazo.podcast.ACTION_CMD");

    void register() {
      if (!registered) {
        ContextCompat.registerReceiver(PodcastsService.this, this, commandFilter, ContextCompat.RECEIVER_NOT_EXPORTED);
        registered = true;
      }
    }

    void unregister() {
      if (registered) {
        unregisterReceiver(this);
        registered = false;
      }
    }

    @Override
    public void onReceive(Context context, Intent intent) {
      String action = intent.getAction();
      String command = intent.getStringExtra("CMD_NAME");
      if ("com.alsazo.podcast.ACTION_CMD".equals(action)) {
        if ("CMD_PAUSE".equals(command)) {
          playbackController.handlePauseRequest();
        }
      }
    }
  }

  /**
   * Runs the delayed stop queued by onPlaybackStop and onStartCommand.
   */
  private static class DelayedStopHandler extends Handler {

    private final WeakReference<PodcastsService> serviceRef;

    private DelayedStopHandler(PodcastsService service) {
      serviceRef = new WeakReference<>(service);
    }

    @Override
    public void handleMessage(Message msg) {
      PodcastsService service = serviceRef.get();
      // If the service has been collected or there is no playback, the message is dropped. If the
      // player is playing, the stop is skipped and no new timer is queued.
      if (service != null
              && service.playbackController.getPlayback() != null) {
        if (service.playbackController.getPlayback().isPlaying()) {
          Logger.log("Ignoring delayed stop since the media player is in use.");
          return;
        }
        Logger.log("Stopping service with delay handler.");
        service.stopSelf();
      }
    }
  }
}
