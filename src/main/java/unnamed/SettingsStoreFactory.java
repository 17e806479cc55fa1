/*
 * Adapts ProvidersModule.provideSettings to a Dagger factory: each get() pulls a context, shared
 * preferences and an object mapper from its providers and passes them to the module, which returns
 * its cached AppPreferences after the first call.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.calrator.androidclient.util.AppPreferences;
import javax.inject.Provider;
import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class SettingsStoreFactory implements Factory {
  private final ProvidersModule module;
  private final Provider<Context> contextProvider;
  private final Provider<SharedPreferences> sharedPreferencesProvider;
  private final Provider<ObjectMapper> objectMapperProvider;

  /**
   * The asserts reject null arguments only when assertions are enabled.
   */
  public SettingsStoreFactory(final ProvidersModule module, final Provider<Context> contextProvider, final Provider<SharedPreferences> sharedPreferencesProvider, final Provider<ObjectMapper> objectMapperProvider) {
    assert module != null;
    this.module = module;
    assert contextProvider != null;
    this.contextProvider = contextProvider;
    assert sharedPreferencesProvider != null;
    this.sharedPreferencesProvider = sharedPreferencesProvider;
    assert objectMapperProvider != null;
    this.objectMapperProvider = objectMapperProvider;
  }

  /**
   * All three providers are queried on every call, even though the module ignores their values
   * once it holds an instance; a null result throws NullPointerException with the message below.
   */
  public AppPreferences get() {
    return Preconditions.checkNotNull(module.provideSettings(contextProvider.get(), sharedPreferencesProvider.get(), objectMapperProvider.get()),"Cannot return null from a non-@Nullable @Provides method");
  }

  /**
   * Static creator that DaggerAppComponent.initialize uses to build its settingsProvider.
   */
  public static Factory<AppPreferences> create(final ProvidersModule module, final Provider<Context> contextProvider, final Provider<SharedPreferences> sharedPreferencesProvider, final Provider<ObjectMapper> objectMapperProvider) {
    return new SettingsStoreFactory(module, contextProvider, sharedPreferencesProvider, objectMapperProvider);
  }
}
