/*
 * Declares a push-subscription contract, an Airship-backed implementation of it, and a listener
 * for opened notifications. init starts Airship with options built from string resources and
 * AirshipNotifications.config. When Airship reports ready, it installs the opened-notification
 * listener and feeds the config's notification-enabled stream into the push object. The tag
 * operations read the channel's current tags, copy and change them, and write the whole set back
 * through setTags. The other methods reach Airship through UAirship.J().
 */
package com.jaltevio.notifications;

import android.annotation.SuppressLint;
import android.app.Application;

import com.urbanairship.AirshipConfigOptions;
import com.urbanairship.UAirship;
import com.urbanairship.push.c_2;
import com.urbanairship.push.d_2;
import com.urbanairship.push.f_2;
import com.urbanairship.push.NotificationListener;
import com.urbanairship.channel.AirshipChannel;
import com.urbanairship.channel.NamedUser;

import com.jaltevio.leedslive.R;
import io.reactivex.Scheduler;
import io.reactivex.android.schedulers.AndroidSchedulers;
import logging.Logger;

import java.util.HashSet;
import java.util.Set;

public interface NotificationSubscriptions {

  void setUserNotificationsEnabled(boolean enabled);

  void setNamedUser(String userId);

  void setTags(Set<String> tags);

  void updateSubscriptions(Set<String> tags);

  void subscribe(String tag);

  void unsubscribe(String tag);

  void setAlias(String alias);

  String getChannelId();

  void init(Application application);

  class AirshipPushManager implements NotificationSubscriptions {

    /**
     * Thread on which the notification-enabled stream is subscribed in onAirshipReady.
     */
    private final Scheduler scheduler;

    public AirshipPushManager(Scheduler scheduler) {
      this.scheduler = scheduler;
    }

    /**
     * The development key and secret come from string resources, while the production key, secret,
     * mode, icon and accent colour come from the shared Airship config. Both string-array options
     * are set to the single wildcard "*".
     */
    private AirshipConfigOptions createConfigOptions(Application application) {
      AirshipNotifications.AirshipConfig airshipConfig = AirshipNotifications.config.getAirship();
      AirshipConfigOptions options = AirshipConfigOptions.e()
          .g0(application.getString(R.string.urban_airship_dev_app_key))
          .h0(application.getString(R.string.urban_airship_dev_app_secret))
          .u0(airshipConfig.getProductionAppKey())
          .v0(airshipConfig.getProductionAppSecret())
          .o0(airshipConfig.getInProduction())
          .s0(airshipConfig.getNotificationIcon())
          .q0(airshipConfig.getNotificationAccentColor())
          .E0(new String[]{ "*" })
          .D0(new String[]{ "*" })
          .P();
      return options;
    }

    private AirshipChannel getPushManager() {
      return UAirship.J().m();
    }

    private NamedUser getNamedUserManager() {
      return getPushManager().getSsoComponent();
    }

    /**
     * Runs as the ready callback that init hands to UAirship.M. The subscription work runs on the
     * injected scheduler and values are delivered on the main thread. Each emitted boolean is
     * passed to V on the object from airship.A(), which is the same call
     * setUserNotificationsEnabled makes. Stream errors are logged instead of thrown.
     */
    private void onAirshipReady(UAirship airship) {
      f_2 pushManager = airship.A();
      pushManager.U(new NotificationOpenedListener());
      AirshipNotifications.config
          .isNotificationsEnabled()
          .subscribeOn(scheduler)
          .observeOn(AndroidSchedulers.mainThread())
          .subscribe(pushManager::V, Logger::logError);
    }

    @Override
    public void setUserNotificationsEnabled(boolean enabled) {
      UAirship.J().A().V(enabled);
    }

    @Override
    public void setNamedUser(String userId) {
      getNamedUserManager().setNamedUser(userId).apply();
    }

    @Override
    public void setTags(Set<String> tags) {
      getPushManager().setTags(tags);
    }

    /**
     * The channel's tags become exactly the given set.
     */
    @Override
    public void updateSubscriptions(Set<String> tags) {
      setTags(tags);
    }

    @Override
    public void subscribe(String tag) {
      // The current tags are copied into a new HashSet, so the returned collection is never
      // modified in place. Adding a tag that is already present leaves the set unchanged, but the
      // set is still written back.
      Set<String> tags = new HashSet<>(getPushManager().getTags());
      tags.add(tag);
      setTags(tags);
    }

    @Override
    public void unsubscribe(String tag) {
      Set<String> tags = new HashSet<>(getPushManager().getTags());
      // Removing a tag that is absent leaves the copy unchanged, and it is still written back in
      // full.
      tags.remove(tag);
      setTags(tags);
    }

    @Override
    public String getChannelId() {
      return getPushManager().getChannelId();
    }

    @SuppressLint("CheckResult")
    @Override
    public void init(Application application) {
      // createConfigOptions runs here, before Airship starts. onAirshipReady is passed as the
      // callback, so listener setup waits until Airship is ready.
      UAirship.M(application, createConfigOptions(application), this::onAirshipReady);
    }

    @Override public void setAlias(String alias) {
      getNamedUserManager().setAlias(alias).apply();
    }
  }

  class NotificationOpenedListener implements NotificationListener {

    @Override
    public boolean onNotificationOpened(d_2 message) {
      // Logs the size and contents of the collection reached through message.b().d(). The handler
      // then returns true only when that collection is non-empty.
      Logger.log("#onNotificationOpened (size=%s): %s", message.b().d().size(), message.b().d());
      return !message.b().d().isEmpty();
    }

    /**
     * Action-button and shown/dismissed events are ignored, and opening an action button returns
     * false.
     */
    @Override public void onActionButtonReceived(d_2 message, c_2 actionButtonInfo) {}

    @Override public boolean onActionButtonOpened(d_2 message, c_2 actionButtonInfo) {
      return false;
    }

    @Override public void onNotificationShown(d_2 message) {}

    @Override public void onNotificationDismissed(d_2 message) {}
  }
}
