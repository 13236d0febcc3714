/*
 * Keeps a media-style playback notification in step with the service's media session, and turns
 * taps on its buttons back into transport commands. The constructor links a controller to the
 * session token and prepares a broadcast PendingIntent for each button. start() reads the current
 * metadata and state, builds the first notification, registers the controller callback and this
 * receiver, then moves the service to the foreground. From then on the callback reposts a rebuilt
 * notification under one fixed id on each change, and a stopped or empty state calls stop(), which
 * undoes the registrations.
 */
package com.jaltevio.podcasts.service;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.RemoteException;
import android.support.v4.media.MediaDescriptionCompat;
import android.support.v4.media.MediaMetadataCompat;
import android.support.v4.media.session.MediaControllerCompat;
import android.support.v4.media.session.MediaSessionCompat;
import android.support.v4.media.session.PlaybackStateCompat;

import androidx.core.app.NotificationCompat;
import androidx.core.content.ContextCompat;

import logging.Logger;
import app.podcasts.PodcastsManager;
import com.jaltevio.leedslive.R;
import app.media2.ThemeColorResolver;

public class MediaNotificationReceiver extends BroadcastReceiver {

  /**
   * Used both when creating the channel on API 26 and above and when building each notification,
   * so the two uses must stay equal.
   */
  private static final String CHANNEL_ID = "com.example.android.uamp.MUSIC_CHANNEL_ID";
  /**
   * One id is shared by notify, cancel and startForeground, so each rebuild replaces the same
   * notification instead of adding another.
   */
  private static final int NOTIFICATION_ID = 412;
  private final PodcastsService service;
  private final int notificationColor;
  private final PendingIntent pauseIntent;
  private final PendingIntent playIntent;
  private final PendingIntent prevIntent;
  private final PendingIntent nextIntent;
  private final PendingIntent backwardIntent;
  private final PendingIntent forwardIntent;
  private final PendingIntent stopIntent;
  private final NotificationManager notificationManager;
  /**
   * Latest metadata and state from the controller; buildNotification returns null until both are
   * set.
   */
  private MediaMetadataCompat metadata;
  private MediaSessionCompat.Token sessionToken;
  private MediaControllerCompat mediaController;
  private MediaControllerCompat.TransportControls transportControls;
  private PlaybackStateCompat playbackState;
  /**
   * True between a successful start() and stop(). It gates callback registration in
   * updateSessionToken, the ongoing flag, and late artwork updates.
   */
  private boolean started = false;
  /**
   * Main-looper handler passed to registerCallback, so controller callbacks, and the notifications
   * they post, run on the main thread.
   */
  private Handler handler;

  /**
   * Throws RemoteException if the controller cannot be created. start() dereferences
   * mediaController, so the service must already expose a session token when this runs.
   */
  public MediaNotificationReceiver(PodcastsService service) throws RemoteException {
    this.service = service;
    handler = new Handler(Looper.getMainLooper());
    // Runs while started is still false, so the controller is created here but its callback is not
    // registered until start().
    updateSessionToken();

    notificationColor = ThemeColorResolver
        .resolveThemeColor(service, R.attr.colorPrimary, Color.DKGRAY);

    notificationManager = (NotificationManager) service
        .getSystemService(Context.NOTIFICATION_SERVICE);

    // Each button has its own action string, scoped to this package. The shared request code 100
    // does not make them collide, because PendingIntent identity also compares the intent action.
    // FLAG_CANCEL_CURRENT replaces any earlier PendingIntent with the same identity.
    String pkg = service.getPackageName();
    pauseIntent = PendingIntent.getBroadcast(service, 100,
        new Intent("com.example.android.uamp.pause").setPackage(pkg),
        PendingIntent.FLAG_CANCEL_CURRENT);
    playIntent = PendingIntent.getBroadcast(service, 100,
        new Intent("com.example.android.uamp.play").setPackage(pkg),
        PendingIntent.FLAG_CANCEL_CURRENT);
    prevIntent = PendingIntent.getBroadcast(service, 100,
        new Intent("com.example.android.uamp.prev").setPackage(pkg),
        PendingIntent.FLAG_CANCEL_CURRENT);
    nextIntent = PendingIntent.getBroadcast(service, 100,
        new Intent("com.example.android.uamp.next").setPackage(pkg),
        PendingIntent.FLAG_CANCEL_CURRENT);
    forwardIntent = PendingIntent.getBroadcast(service, 100,
        new Intent("com.example.android.uamp.seek.forward").setPackage(pkg),
        PendingIntent.FLAG_CANCEL_CURRENT);
    backwardIntent = PendingIntent.getBroadcast(service, 100,
        new Intent("com.example.android.uamp.seek.backward").setPackage(pkg),
        PendingIntent.FLAG_CANCEL_CURRENT);
    stopIntent = PendingIntent.getBroadcast(service, 100,
        new Intent("com.example.android.uamp.stop").setPackage(pkg),
        PendingIntent.FLAG_CANCEL_CURRENT);
    // Removes every notification this app has posted, so the first notify starts from an empty
    // tray.
    notificationManager.cancelAll();
  }

  /**
   * Each change stores the new value and reposts the rebuilt notification. Posting is skipped
   * while metadata or state is still null.
   */
  private final MediaControllerCompat.Callback controllerCallback = new MediaControllerCompat.Callback() {
    @Override
    public void onMetadataChanged(MediaMetadataCompat metadata) {
      MediaNotificationReceiver.this.metadata = metadata;
      Logger.debug("Received new metadata %s", metadata);
      Notification notification = buildNotification();
      if (notification != null) {
        notificationManager.notify(NOTIFICATION_ID, notification);
      }
    }

    @Override
    public void onPlaybackStateChanged(PlaybackStateCompat state) {
      MediaNotificationReceiver.this.playbackState = state;
      Logger.debug("Received new playback state %s", state);
      // Stopped and none states tear the notification down through stop() instead of rebuilding
      // it.
      if (state.getState() == PlaybackStateCompat.STATE_STOPPED ||
              state.getState() == PlaybackStateCompat.STATE_NONE) {
        stop();
      } else {
        Notification notification = buildNotification();
        if (notification != null) {
          notificationManager.notify(NOTIFICATION_ID, notification);
        }
      }
    }

    @Override
    public void onSessionDestroyed() {
      // The old session is gone, so the service's current token is fetched; updateSessionToken
      // swaps controllers only if that token differs.
      super.onSessionDestroyed();
      Logger.debug("Session was destroyed, resetting to the new session token");
      try {
        updateSessionToken();
      } catch (RemoteException e) {
        Logger.error(e, "could not connect media controller");
      }
    }
  };

  /**
   * Adds buttons in display order: backward, previous if the state allows it, play or pause, next
   * if allowed, then forward. The returned count equals the index of the play/pause action.
   * Without previous it returns 1, since backward is index 0; with previous it returns 2.
   */
  private int addActions(NotificationCompat.Builder builder) {
    Logger.debug("updatePlayPauseAction");
    builder
        .addAction(new NotificationCompat.Action(
            R.drawable.ic_pod_backward,
            service.getString(R.string.label_backward),
            backwardIntent));
    int numActions = 1;
    PendingIntent intent;
    String label;
    int icon;
    // Skip capabilities are bit flags in the state's action mask, so a non-zero AND means the
    // player supports that skip.
    if ((playbackState.getActions() & PlaybackStateCompat.ACTION_SKIP_TO_PREVIOUS) != 0) {
      builder.addAction(R.drawable.ic_pod_skip_previous, service.getString(R.string.label_skip_previous), prevIntent);
      numActions++;
    }
    // Any state other than playing, paused or buffering alike, shows the play button.
    if (playbackState.getState() == PlaybackStateCompat.STATE_PLAYING) {
      label = service.getString(R.string.label_pause);
      icon = R.drawable.ic_pod_pause;
      intent = pauseIntent;
    } else {
      label = service.getString(R.string.label_play);
      icon = R.drawable.ic_pod_play;
      intent = playIntent;
    }
    builder.addAction(new NotificationCompat.Action(icon, label, intent));
    if ((playbackState.getActions() & PlaybackStateCompat.ACTION_SKIP_TO_NEXT) != 0) {
      builder.addAction(R.drawable.ic_pod_skip_next, service.getString(R.string.label_skip_next), nextIntent);
    }
    builder
        .addAction(new NotificationCompat.Action(
            R.drawable.ic_pod_forward,
            service.getString(R.string.label_forward),
            forwardIntent));
    return numActions;
  }

  /**
   * SINGLE_TOP reuses the player activity when it is already on top. The description travels under
   * the same extra key that the player activity reads.
   */
  private PendingIntent createContentIntent(MediaDescriptionCompat description) {
    Class<?> activityClass = PodcastsManager.getConfig().getPlayerActivity();
    Intent openUI = new Intent(service, activityClass);
    openUI.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
    if (description != null) {
      openUI.putExtra("extra_media_description", description);
    }

    return PendingIntent.getActivity(service, 100, openUI, PendingIntent.FLAG_CANCEL_CURRENT);
  }

  /**
   * Callers skip notifying when this returns null.
   */
  private Notification buildNotification() {
    Logger.debug("updateNotificationMetadata. mMetadata=" + metadata);
    if (metadata == null || playbackState == null) {
      return null;
    }

    Notification notification = null;
    MediaDescriptionCompat description = metadata.getDescription();

    Bitmap art = null;
    String fetchArtUrl = null;
    // When the art is not cached yet, the default drawable stands in and the URL is kept so
    // loadArtAsync can swap in the real bitmap after the build. With no icon URI the large icon
    // stays null.
    if (description.getIconUri() != null) {
      String artUrl = description.getIconUri().toString();
      art = ArtworkCache.getInstance().getCachedArt(artUrl);
      if (art == null) {
        art = BitmapFactory.decodeResource(service.getResources(), R.drawable.ic_default_art);
        fetchArtUrl = artUrl;
      }
    }

    // Notification channels exist only from API 26; below that the builder's channel id has no
    // effect.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
      createNotificationChannel();
    }

    NotificationCompat.Builder builder = new NotificationCompat.Builder(service, CHANNEL_ID);
    int numActions = addActions(builder);

    // The compact view shows only the play/pause action, at the index addActions returned. The
    // cancel button and swiping the notification away both fire the stop broadcast.
    androidx.media.app.NotificationCompat.MediaStyle style = new androidx.media.app.NotificationCompat.MediaStyle()
        .setShowActionsInCompactView(numActions)
        .setShowCancelButton(true)
        .setCancelButtonIntent(stopIntent)
        .setMediaSession(sessionToken);

    builder.setStyle(style)
        .setDeleteIntent(stopIntent)
        .setColor(notificationColor)
        .setSmallIcon(PodcastsManager.getConfig().getNotificationIcon())
        .setVisibility(NotificationCompat.VISIBILITY_PUBLIC)
        .setOnlyAlertOnce(true)
        .setContentIntent(createContentIntent(description))
        .setContentTitle(description.getTitle())
        .setContentText(description.getSubtitle())
        .setLargeIcon(art);

    // Runs after the builder is configured. It either marks the notification ongoing or, when not
    // started, drops the foreground state.
    updatePlaybackState(builder);

    if (fetchArtUrl != null) {
      loadArtAsync(fetchArtUrl, builder);
    }

    notification = builder.build();
    return notification;
  }

  /**
   * Creates the channel at low importance only if it does not exist yet, so an existing channel is
   * left as it is.
   */
  private void createNotificationChannel() {
    NotificationChannel mChannel =
        notificationManager.getNotificationChannel(CHANNEL_ID);

    if (mChannel == null) {
      mChannel = new NotificationChannel(CHANNEL_ID, service.getString(R.string.notification_channel),
          NotificationManager.IMPORTANCE_LOW);
      mChannel.setDescription(service.getString(R.string.notification_channel_description));
      notificationManager.createNotificationChannel(mChannel);
    }
  }

  /**
   * Keeps the builder from the build that asked for the art, so a late result rebuilds that same
   * notification with the real bitmap.
   */
  private void loadArtAsync(String fetchArtUrl, NotificationCompat.Builder builder) {
    ArtworkCache.getInstance().fetch(service.getApplicationContext(), fetchArtUrl, new ArtworkCache.FetchListener() {
      @Override
      public void onFetched(String url, Bitmap bitmap, Bitmap bitmapIcon) {
        // The post is skipped after stop(), or when the current media's icon URI no longer
        // matches, so a slow fetch for an earlier item cannot overwrite the current notification.
        if (started && metadata != null && metadata.getDescription().getIconUri() != null
            && metadata.getDescription().getIconUri().toString().equals(url)) {
          // If the media is still the same, update the notification:
          Logger.debug("fetchBitmapFromURLAsync: set bitmap to %s", url);
          builder.setLargeIcon(bitmap);
          notificationManager.notify(NOTIFICATION_ID, builder.build());
        }
      }
    });
  }

  /**
   * While started, the notification is ongoing only during playback, so a paused one can be swiped
   * away. Otherwise the service leaves the foreground. During start() the flag is still false, so
   * the first build takes that branch before startForeground runs.
   */
  private void updatePlaybackState(NotificationCompat.Builder builder) {
    Logger.debug("updateNotificationPlaybackState. mPlaybackState=%s", playbackState);
    if (playbackState != null && started) {
      builder.setOngoing(playbackState.getState() == PlaybackStateCompat.STATE_PLAYING);
      return;
    }

    Logger.debug("updateNotificationPlaybackState. cancelling notification!");
    service.stopForeground(true);
  }

  /**
   * Acts only when the token changed, including a change from null to a value. The old
   * controller's callback is removed, a new controller and its transport controls replace it, and
   * the callback is registered again only while started.
   */
  private void updateSessionToken() throws RemoteException {
    MediaSessionCompat.Token freshToken = service.getSessionToken();
    if (sessionToken == null && freshToken != null ||
        sessionToken != null && !sessionToken.equals(freshToken)) {
      if (mediaController != null) {
        mediaController.unregisterCallback(controllerCallback);
      }
      sessionToken = freshToken;
      if (sessionToken != null) {
        mediaController = new MediaControllerCompat(service, sessionToken);
        transportControls = mediaController.getTransportControls();
        if (started) {
          mediaController.registerCallback(controllerCallback);
        }
      }
    }
  }

  /**
   * Does nothing if already started, or if no notification can be built yet; in that case started
   * stays false and a later call can try again.
   */
  public void start() {
    if (!started) {
      metadata = mediaController.getMetadata();
      playbackState = mediaController.getPlaybackState();

      Notification notification = buildNotification();
      if (notification != null) {
        mediaController.registerCallback(controllerCallback, handler);

        // Lists the same action strings as the PendingIntents made in the constructor.
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.example.android.uamp.next");
        filter.addAction("com.example.android.uamp.pause");
        filter.addAction("com.example.android.uamp.play");
        filter.addAction("com.example.android.uamp.prev");
        filter.addAction("com.example.android.uamp.seek.forward");
        filter.addAction("com.example.android.uamp.seek.backward");
        filter.addAction("com.example.android.uamp.stop");

        // Not exported to other apps. The notification's PendingIntents run as this app, so their
        // broadcasts still arrive.
        ContextCompat.registerReceiver(service, this, filter, ContextCompat.RECEIVER_NOT_EXPORTED);

        // started is set only after the service is in the foreground with the first notification.
        service.startForeground(NOTIFICATION_ID, notification);
        started = true;
      }
    }
  }

  /**
   * Clears started first, so artwork results arriving later do nothing. It then removes the
   * callback, the notification and the receiver, and leaves the foreground.
   */
  public void stop() {
    if (started) {
      started = false;
      mediaController.unregisterCallback(controllerCallback);
      try {
        notificationManager.cancel(NOTIFICATION_ID);
        service.unregisterReceiver(this);
      } catch (IllegalArgumentException ex) {
        // ignore if the receiver is not registered.
      }
      service.stopForeground(true);
    }
  }

  @Override
  public void onReceive(Context context, Intent intent) {
    final String action = intent.getAction();

    Logger.debug("Received intent with action %s", action);
    // Each action maps to one transport command on the current controller.
    switch (action) {
      case "com.example.android.uamp.pause":
        transportControls.pause();
        break;
      case "com.example.android.uamp.play":
        transportControls.play();
        break;
      case "com.example.android.uamp.next":
        transportControls.skipToNext();
        break;
      case "com.example.android.uamp.prev":
        transportControls.skipToPrevious();
        break;
      // Positions are in milliseconds: forward adds 10000, so 50000 becomes 60000.
      case "com.example.android.uamp.seek.forward": {
        long newPosition =
            mediaController.getPlaybackState().getPosition() + 10000L;
        transportControls.seekTo(newPosition);

      }
      break;
      // Backward subtracts 10000 and clamps at zero, so 4000 becomes 0 rather than -6000.
      case "com.example.android.uamp.seek.backward": {
        long newPosition =
            mediaController.getPlaybackState().getPosition() - 10000L;
        if (newPosition < 0) {
          newPosition = 0;
        }
        transportControls.seekTo(newPosition);
      }
      break;
      // Removes the notification without sending any transport command.
      case "com.example.android.uamp.stop":
        notificationManager.cancel(NOTIFICATION_ID);
        break;
      default:
        Logger.warn("Unknown intent ignored. Action=%s", action);
    }
  }
}
