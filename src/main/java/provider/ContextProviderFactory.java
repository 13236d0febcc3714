/*
 * Static factory that asks the provider component for a user info store built from the given
 * context.
 */
package provider;

import android.content.Context;

import app.sso2.UserInfoStore;

public final class ContextProviderFactory implements dg.b_2<UserInfoStore> {

  public static UserInfoStore create(
      ProviderComponent providerComponent,
      Context context) {
    return dg.c_2.d(
        providerComponent
            .userInfoStore(context));
  }
}
