/*
 * Dagger members injector that sets the factory field of an ApiVpnServerProvider from a provider
 * of ApiComponent. Each injectMembers call asks the provider again, so whether instances share one
 * component depends on how that provider is scoped.
 */
package com.calrator.androidclient.logic.server_select;

import unnamed.ApiComponent;
import dagger.MembersInjector;
import javax.inject.Provider;

public final class ApiVpnServerProviderInjector
    implements MembersInjector<ApiVpnServerProvider> {
  private final Provider<ApiComponent> factoryProvider;

  public ApiVpnServerProviderInjector(
      Provider<ApiComponent> factoryProvider) {
    // The assert runs only when assertions are enabled; otherwise a null provider surfaces at the
    // first injectMembers call.
    assert factoryProvider != null;
    this.factoryProvider = factoryProvider;
  }

  public static MembersInjector<ApiVpnServerProvider> create(
      Provider<ApiComponent> factoryProvider) {
    return new ApiVpnServerProviderInjector(factoryProvider);
  }

  @Override
  public void injectMembers(ApiVpnServerProvider instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.factory = factoryProvider.get();
  }
}
