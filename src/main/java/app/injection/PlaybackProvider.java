/*
 * Supplies AppInfo from the AppModule's createAppInfo, passing it through Providers.checkNotNull.
 */
package app.injection;

import app.info.AppInfo;
import di.Provider2;
import di.Providers;

public final class PlaybackProvider implements Provider2<AppInfo> {
  public static AppInfo provide(AppModule instance) {
    return Providers.checkNotNull(instance.createAppInfo());
  }
}
