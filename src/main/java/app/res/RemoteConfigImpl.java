/*
 * Wraps Firebase Remote Config behind the RemoteConfig interface. setDebugMode initializes
 * Firebase, applies default settings and the bundled defaults, then fetches with a 12-hour cache,
 * or no cache in debug mode. A successful fetch leads to activation, and a successful activation
 * emits a signal on the subject that observeChanges exposes. Subscribers then re-read values
 * through getBoolean or getLong. The Firebase instance is created lazily under the object lock and
 * reused by the getters and the fetch path.
 */
package app.res;

import android.content.Context;

import app.common.DisposableUtils;

import com.google.firebase.FirebaseApp;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings;
import com.jaltevio.remoteconfig.RemoteConfig;

import io.reactivex.Observable;
import io.reactivex.subjects.PublishSubject;

import java.util.concurrent.TimeUnit;

public class RemoteConfigImpl implements RemoteConfig {

  private FirebaseRemoteConfig remoteConfig;
  private final PublishSubject<Object> updateSubject = PublishSubject.create();

  @Override
  public Observable<Object> observeChanges() {
    // hide() gives callers an Observable that cannot be cast back to the subject to push their own
    // events; as with any PublishSubject, a subscriber only sees activations that happen after it
    // subscribes.
    return updateSubject.hide();
  }

  @Override
  public synchronized void setDebugMode(Context context, boolean debugMode) {
    FirebaseApp.initializeApp(context);
    remoteConfig = getRemoteConfig();
    FirebaseRemoteConfigSettings configSettings = new FirebaseRemoteConfigSettings.Builder().build();
    remoteConfig.setConfigSettingsAsync(configSettings);
    remoteConfig.setDefaultsAsync(ResourceIds.remote_config_defaults);
    final long cacheExpiration = debugMode ? 0L : TimeUnit.HOURS.toSeconds(12);
    remoteConfig.fetch(cacheExpiration).addOnSuccessListener(this::onFetchSuccess);
  }

  private void onFetchSuccess(Void unused) {
    activateAndNotify();
  }

  @Override
  public boolean getBoolean(String key) {
    return getRemoteConfig().getBoolean(key);
  }

  @Override
  public long getLong(String key) {
    return getRemoteConfig().getLong(key);
  }

  private synchronized FirebaseRemoteConfig getRemoteConfig() {
    if (remoteConfig == null) {
      remoteConfig = FirebaseRemoteConfig.getInstance();
    }
    return remoteConfig;
  }

  private synchronized void activateAndNotify() {
    remoteConfig.activate()
        .addOnSuccessListener(activated -> updateSubject.onNext(DisposableUtils.INSTANCE));
  }
}
