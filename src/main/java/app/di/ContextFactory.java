package app.di;

import android.content.Context;

import app.provider.Provider2;
import app.provider.Providers;

public final class ContextFactory implements Provider2<Context> {
  /**
   * Fails through checkNotNull if the module holds a null context.
   */
  public static Context create(ApplicationModule module) {
    return Providers.checkNotNull(module.provideContext());
  }
}
