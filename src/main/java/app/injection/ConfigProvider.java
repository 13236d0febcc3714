/*
 * Supplies a ConfigService from the AppModule's createPrivacySettings for the given Context,
 * passing it through Providers.checkNotNull.
 */
package app.injection;

import android.content.Context;

import app.ui2.ConfigService;
import di.Provider2;
import di.Providers;

public final class ConfigProvider implements Provider2<ConfigService> {
  public static ConfigService provide(AppModule instance, Context context) {
    return Providers.checkNotNull(instance.createPrivacySettings(context));
  }
}
