/*
 * Builds a LogoutTask for dependency injection by passing values from four providers to
 * ProvidersModule.provideLogoutTask on each get(). The factory holds only the module and the
 * providers, so any reuse of a task is up to the module.
 */
package unnamed;

import android.content.Context;

import com.calrator.androidclient.util.AppPreferences;
import javax.inject.Provider;
import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class LogoutTaskFactory implements Factory {
  private final ProvidersModule module;
  private final Provider<Context> contextProvider;
  private final Provider<AppPreferences> appPreferencesProvider;
  private final Provider<AppPreferences.LoginStore> loginStoreProvider;
  private final Provider<TrackerBroadcaster> trackerBroadcasterProvider;

  public LogoutTaskFactory(final ProvidersModule module, final Provider<Context> contextProvider, final Provider<AppPreferences> appPreferencesProvider, final Provider<AppPreferences.LoginStore> loginStoreProvider, final Provider<TrackerBroadcaster> trackerBroadcasterProvider) {
    // These checks run only when assertions are enabled; otherwise a null is stored and fails
    // later in get().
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
    // Arguments are fetched in order: context, preferences, login store, broadcaster. A null task
    // from the module throws NullPointerException with this message.
    return Preconditions.checkNotNull(module.provideLogoutTask(contextProvider.get(), appPreferencesProvider.get(), loginStoreProvider.get(), trackerBroadcasterProvider.get()),"Cannot return null from a non-@Nullable @Provides method");
  }

  /**
   * Same as the constructor, typed as Factory<LogoutTask> for callers.
   */
  public static Factory<AppPreferences.LogoutTask> create(final ProvidersModule module, final Provider<Context> contextProvider, final Provider<AppPreferences> appPreferencesProvider, final Provider<AppPreferences.LoginStore> loginStoreProvider, final Provider<TrackerBroadcaster> trackerBroadcasterProvider) {
    return new LogoutTaskFactory(module, contextProvider, appPreferencesProvider, loginStoreProvider, trackerBroadcasterProvider);
  }
}
