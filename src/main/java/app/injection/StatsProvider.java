/*
 * Supplies InstallationInfo built by the AppModule from a UserPrefManager, passing the result
 * through Providers.checkNotNull.
 */
package app.injection;

import app.info.InstallationInfo;
import app.text.UserPrefManager;
import di.Provider2;
import di.Providers;

public final class StatsProvider implements Provider2<InstallationInfo> {
  public static InstallationInfo provide(AppModule instance, UserPrefManager clock) {
    return Providers.checkNotNull(instance.createInstallationInfo(clock));
  }
}
