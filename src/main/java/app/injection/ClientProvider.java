/*
 * Supplies an SsoAccount by having the AppModule create one from the given Context, passing the
 * result through Providers.checkNotNull.
 */
package app.injection;

import android.content.Context;

import sso.SsoAccount;
import di.Provider2;
import di.Providers;

public final class ClientProvider implements Provider2<SsoAccount> {
  public static SsoAccount provide(AppModule instance, Context store) {
    return Providers.checkNotNull(instance
        .createSsoAccount(store));
  }
}
