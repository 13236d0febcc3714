/*
 * Returns the module's stored Context after passing it through Providers.checkNotNull.
 */
package app.di;

import android.content.Context;

import di.Provider2;
import di.Providers;

public final class ContextFactory implements Provider2<Context> {
  public static Context create(ApplicationModule module) {
    return Providers.checkNotNull(module.provideContext());
  }
}
