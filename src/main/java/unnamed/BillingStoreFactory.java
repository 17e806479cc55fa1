package unnamed;

import android.content.Context;

import com.calrator.androidclient.util.AppPreferences;

public final class BillingStoreFactory implements wd {
  private final ProvidersModule module;
  private final yv<Context> contextProvider;
  private final yv<AppPreferences> appPreferencesProvider;
  private final yv<AppPreferences.LoginStore> loginStoreProvider;
  private final yv<TrackerBroadcaster> trackerBroadcasterProvider;

  @Override
  public Object b() {
    return get();
  }

  public BillingStoreFactory(final ProvidersModule module, final yv<Context> contextProvider, final yv<AppPreferences> appPreferencesProvider, final yv<AppPreferences.LoginStore> loginStoreProvider, final yv<TrackerBroadcaster> trackerBroadcasterProvider) {
    assert module != null;
    this.module = module;
    assert contextProvider != null;
    this.contextProvider = contextProvider;
    assert appPreferencesProvider != null;
    this.appPreferencesProvider = appPreferencesProvider;
    assert loginStoreProvider != null;
    this.loginStoreProvider = loginStoreProvider;
    assert trackerBroadcasterProvider != null;
    this.trackerBroadcasterProvider = trackerBroadcasterProvider;
  }

  public AppPreferences.LogoutTask get() {
    return wf.a(module.provideLogoutTask(contextProvider.b(), appPreferencesProvider.b(), loginStoreProvider.b(), trackerBroadcasterProvider.b()),"Cannot return null from a non-@Nullable @Provides method");
  }

  public static wd<AppPreferences.LogoutTask> create(final ProvidersModule module, final yv<Context> contextProvider, final yv<AppPreferences> appPreferencesProvider, final yv<AppPreferences.LoginStore> loginStoreProvider, final yv<TrackerBroadcaster> trackerBroadcasterProvider) {
    return new BillingStoreFactory(module, contextProvider, appPreferencesProvider, loginStoreProvider, trackerBroadcasterProvider);
  }
}
