/*
 * Supplies AnalyticsEvents by having the AppModule create them from the given Context, passing the
 * result through Providers.checkNotNull.
 */
package app.injection;

import android.content.Context;

import app.ui2.AnalyticsEvents;
import di.Provider2;
import di.Providers;

public final class ManagerProvider implements Provider2<AnalyticsEvents> {
  public static AnalyticsEvents provide(AppModule instance, Context analytics) {
    return Providers.checkNotNull(instance.createAnalyticsEvents(analytics));
  }
}
