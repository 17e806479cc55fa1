/*
 * Dagger members injector that fills one field of an FcmPushRegistrar: each injectMembers call
 * rejects a null instance with NullPointerException, then sets apiComponent to the result of a new
 * provider.get() call.
 */
package com.calrator.androidclient.push_messaging.firebase;

import unnamed.ApiComponent;
import dagger.MembersInjector;
import javax.inject.Provider;

/**
 * Injects the apiComponent field of FcmPushRegistrar from the ApiComponent provider given at
 * construction.
 */
public final class FirebaseServiceMembersInjector implements MembersInjector<FcmPushRegistrar> {
  private final Provider<ApiComponent> provider;

  public FirebaseServiceMembersInjector(Provider<ApiComponent> provider) {
    // The assert runs only when assertions are enabled; otherwise a null provider is stored and
    // fails later at injection.
    assert provider != null;
    this.provider = provider;
  }

  public static MembersInjector<FcmPushRegistrar> create(Provider<ApiComponent> provider) {
    return new FirebaseServiceMembersInjector(provider);
  }

  @Override
  public void injectMembers(FcmPushRegistrar instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.apiComponent = provider.get();
  }
}
