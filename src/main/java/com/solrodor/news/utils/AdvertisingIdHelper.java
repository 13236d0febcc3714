/*
 * Resolves a per-install user id once and hands it to subscribers through a subject. start runs
 * the lookup on the given scheduler and first asks the advertising id provider. If that throws, it
 * falls back to the id already in storage, or to "r:" plus a fresh random id. Whatever value wins
 * is written back to storage, emitted once, and then the subject completes.
 */
package com.solrodor.news.utils;

import android.annotation.SuppressLint;
import android.content.Context;

import app.ads.identifier.AdvertisingIdProvider;
import app.common.AppUtils;
import app.text.UserPrefManager;
import io.reactivex.Observable;
import io.reactivex.Scheduler;
import io.reactivex.Single;
import io.reactivex.disposables.Disposable;
import logging.Logger;
import reactive.EventSubject;

public class AdvertisingIdHelper {

  private final EventSubject<String> userIdSubject;
  private final AdvertisingIdProvider advertisingIdProvider;
  private final IdSource idSource;
  private final UserPrefManager idStorage;
  private final Scheduler scheduler;

  public AdvertisingIdHelper(UserPrefManager idStorage, Scheduler scheduler) {
    this(new AdvertisingIdProvider.GooglePlayAdvertisingIdProvider(),
         new DefaultIdSource(),
         idStorage,
         scheduler);
  }

  public AdvertisingIdHelper(AdvertisingIdProvider advertisingIdProvider, IdSource idSource, UserPrefManager idStorage, Scheduler scheduler) {
    this.advertisingIdProvider = advertisingIdProvider;
    this.idSource = idSource;
    this.idStorage = idStorage;
    this.scheduler = scheduler;
    this.userIdSubject = EventSubject.create();
  }

  /**
   * The order matters: doOnSuccess sits after onErrorReturn, so a fallback id is saved as well as
   * a real advertising id, and a successful lookup overwrites any stored id.
   */
  private Single<String> fetchUserId(final Context context) {
    return Single.fromCallable(() -> fetchAdvertisingId(context))
        .doOnSubscribe(AdvertisingIdHelper::logSetupStart)
        .doOnError(AdvertisingIdHelper::logError)
        .onErrorReturn(this::fallbackId)
        .doOnSuccess(this::saveId);
  }

  private static void logSetupStart(Disposable disposable) throws Exception {
    Logger.debug("Setting up installation unique id...");
  }

  private static void logError(Throwable error) throws Exception {
    Logger.warn("Cannot get advertising id: %s", error.getMessage());
  }

  private String fallbackId(Throwable error) throws Exception {
    return resolveId(idStorage);
  }

  private void saveId(String userId) throws Exception {
    storeId(idStorage, userId);
  }

  private void storeId(UserPrefManager idStorage, String userId) {
    idStorage.setInstallationId(userId);
  }

  private String fetchAdvertisingId(Context context) throws Exception {
    return advertisingIdProvider.getAdvertisingId(context);
  }

  /**
   * A stored id is reused, so the fallback stays the same across calls; only when nothing is
   * stored is a new random id made and prefixed with "r:".
   */
  private String resolveId(UserPrefManager idStorage) {
    if (idStorage.hasInstallationId()) {
      return idStorage.getInstallationId();
    }
    return "r:" + idSource.getId();
  }

  public Observable<String> observeId() {
    return userIdSubject.hide();
  }

  public EventSubject<String> getIdSubject() {
    return userIdSubject;
  }

  /**
   * The Disposable is dropped, so the lookup cannot be cancelled once started. The error consumer
   * only sees failures thrown by the fallback or by saving, because provider errors are already
   * replaced by onErrorReturn.
   */
  @SuppressLint("CheckResult")
  public void start(Context applicationContext) {
    fetchUserId(applicationContext)
            .subscribeOn(scheduler)
            .subscribe(this::publishId, userIdSubject::onError);
  }

  /**
   * Emits the id and then completes the subject, so observers receive a single value.
   */
  private void publishId(String userId) throws Exception {
    Logger.debug("AdvertisingIdHelper obtained userId: %s", userId);
    userIdSubject.onNext(userId);
    userIdSubject.onComplete();
  }

  public interface IdSource {
    String getId();
  }

  static class DefaultIdSource implements IdSource {
    @Override
    public String getId() {
      return AppUtils.randomUuid();
    }
  }
}
