/*
 * Static factory that asks the provider component for its provided dependency.
 */
package provider;

import provided.ProvidedDependency;

public final class ProviderFactory implements dg.b_2<ProvidedDependency> {

  public static ProvidedDependency create(
      ProviderComponent providerComponent) {
    return dg.c_2.d(
        providerComponent
            .providerOf());
  }
}
