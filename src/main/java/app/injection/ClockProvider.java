/*
 * Supplies a UserPrefManager by having the AppModule create one from the given Context, passing
 * the result through Providers.checkNotNull.
 */
package app.injection;

import android.content.Context;

import app.text.UserPrefManager;
import di.Provider2;
import di.Providers;

public final class ClockProvider implements Provider2<UserPrefManager> {
  public static UserPrefManager provide(AppModule instance, Context context) {
    return Providers.checkNotNull(instance.createUserPrefManager(context));
  }
}
