/*
 * Supplies a ContextService by calling createNavigator on a SettingsScreenFactory with the given
 * Context, checked by Providers.checkNotNull.
 */
package app.injection;

import android.content.Context;

import app.ui2.ContextService;
import di.Provider2;
import di.Providers;

public final class ContextServiceProvider implements Provider2<ContextService> {
  public static ContextService provide(SettingsScreenFactory instance, Context activity) {
    return Providers.checkNotNull(instance.createNavigator(activity));
  }
}
