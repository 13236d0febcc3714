/*
 * Gets the module's Application and returns it after Providers.checkNotNull.
 */
package app.di;

import android.app.Application;

import di.Provider2;
import di.Providers;

public final class ApplicationFactory implements Provider2<Application> {
  public static Application create(ApplicationModule module) {
    return Providers.checkNotNull(module.provideApplication());
  }
}
