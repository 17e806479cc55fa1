package com.calrator.androidclient.util;

import dagger.MembersInjector;
import javax.inject.Provider;

import com.core.androidclient.util.IntentFactory;

/**
 * Writes the receiver's package-private fields, so those fields must stay visible within this
 * package.
 */
public final class OnBootReceiverInjector implements MembersInjector<OnBootReceiver> {
  private final Provider<AppPreferences> settingsProvider;
  private final Provider<AppPreferences.LoginStore> loginStoreProvider;
  private final Provider<IntentFactory> deviceDateProvider;

  public OnBootReceiverInjector(
      Provider<AppPreferences> settingsProvider,
      Provider<AppPreferences.LoginStore> loginStoreProvider,
      Provider<IntentFactory> deviceDateProvider) {
    // These checks run only when assertions are enabled. Otherwise a null provider fails later, in
    // injectMembers.
    assert settingsProvider != null;
    this.settingsProvider = settingsProvider;
    assert loginStoreProvider != null;
    this.loginStoreProvider = loginStoreProvider;
    assert deviceDateProvider != null;
    this.deviceDateProvider = deviceDateProvider;
  }

  @Override
  public void injectMembers(OnBootReceiver instance) {
    // A null receiver fails fast before any provider is asked for a value.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.preferences = settingsProvider.get();
    instance.loginStore = loginStoreProvider.get();
    // deviceDateProvider supplies the IntentFactory that the receiver uses as its launcher.
    instance.launcher = deviceDateProvider.get();
  }

  public static MembersInjector<OnBootReceiver> create(
      Provider<AppPreferences> settingsProvider,
      Provider<AppPreferences.LoginStore> loginStoreProvider,
      Provider<IntentFactory> deviceDateProvider) {
    return new OnBootReceiverInjector(
        settingsProvider, loginStoreProvider, deviceDateProvider);
  }
}
