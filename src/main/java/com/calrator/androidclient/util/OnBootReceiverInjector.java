/*
 * Dagger members injector that fills OnBootReceiver's three package-private fields from providers.
 * Each injectMembers call takes a new get() from every provider, so whether instances are shared
 * depends on how those providers are scoped. create is a static factory with the same effect as
 * the constructor.
 */
package com.calrator.androidclient.util;

import dagger.MembersInjector;
import javax.inject.Provider;

import com.core.androidclient.util.IntentFactory;

public final class OnBootReceiverInjector implements MembersInjector<OnBootReceiver> {
  private final Provider<AppPreferences> settingsProvider;
  private final Provider<AppPreferences.LoginStore> loginStoreProvider;
  private final Provider<IntentFactory> launcherProvider;

  public OnBootReceiverInjector(
      Provider<AppPreferences> settingsProvider,
      Provider<AppPreferences.LoginStore> loginStoreProvider,
      Provider<IntentFactory> launcherProvider) {
    // These asserts check only when Java assertions are enabled; otherwise a null provider is
    // stored and fails with NullPointerException in injectMembers.
    assert settingsProvider != null;
    this.settingsProvider = settingsProvider;
    assert loginStoreProvider != null;
    this.loginStoreProvider = loginStoreProvider;
    assert launcherProvider != null;
    this.launcherProvider = launcherProvider;
  }

  @Override
  public void injectMembers(OnBootReceiver instance) {
    // A null receiver is rejected explicitly with a clear message instead of failing on the first
    // field write.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.preferences = settingsProvider.get();
    instance.loginStore = loginStoreProvider.get();
    instance.launcher = launcherProvider.get();
  }

  public static MembersInjector<OnBootReceiver> create(
      Provider<AppPreferences> settingsProvider,
      Provider<AppPreferences.LoginStore> loginStoreProvider,
      Provider<IntentFactory> launcherProvider) {
    return new OnBootReceiverInjector(
        settingsProvider, loginStoreProvider, launcherProvider);
  }
}
