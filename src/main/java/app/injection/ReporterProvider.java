/*
 * Supplies SchedulerTransformers from the AppModule's createRequestBuilder, passing the result
 * through Providers.checkNotNull.
 */
package app.injection;

import app.common.SchedulerTransformers;
import di.Provider2;
import di.Providers;

public final class ReporterProvider implements Provider2<SchedulerTransformers> {
  public static SchedulerTransformers provide(AppModule instance) {
    return Providers.checkNotNull(instance.createRequestBuilder());
  }
}
