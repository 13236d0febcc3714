/*
 * Supplies AppConfig from the AppModule's createAppConfig, passing it through
 * Providers.checkNotNull.
 */
package app.injection;

import app.ui2.AppConfig;
import di.Provider2;
import di.Providers;

public final class SettingsProvider implements Provider2<AppConfig> {
  public static AppConfig provide(AppModule instance) {
    return Providers.checkNotNull(instance.createAppConfig());
  }
}
