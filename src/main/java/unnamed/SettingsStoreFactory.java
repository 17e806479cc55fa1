package unnamed;

import android.content.Context;
import android.content.SharedPreferences;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.calrator.androidclient.util.AppPreferences;

public final class SettingsStoreFactory implements wd {
  private final ProvidersModule module;
  private final yv<Context> contextProvider;
  private final yv<SharedPreferences> sharedPreferencesProvider;
  private final yv<ObjectMapper> objectMapperProvider;

  @Override
  public Object b() {
    return get();
  }

  public SettingsStoreFactory(final ProvidersModule module, final yv<Context> contextProvider, final yv<SharedPreferences> sharedPreferencesProvider, final yv<ObjectMapper> objectMapperProvider) {
    assert module != null;
    this.module = module;
    assert contextProvider != null;
    this.contextProvider = contextProvider;
    assert sharedPreferencesProvider != null;
    this.sharedPreferencesProvider = sharedPreferencesProvider;
    assert objectMapperProvider != null;
    this.objectMapperProvider = objectMapperProvider;
  }

  public AppPreferences get() {
    return wf.a(module.provideSettings(contextProvider.b(), sharedPreferencesProvider.b(), objectMapperProvider.b()),"Cannot return null from a non-@Nullable @Provides method");
  }

  public static wd<AppPreferences> create(final ProvidersModule module, final yv<Context> contextProvider, final yv<SharedPreferences> sharedPreferencesProvider, final yv<ObjectMapper> objectMapperProvider) {
    return new SettingsStoreFactory(module, contextProvider, sharedPreferencesProvider, objectMapperProvider);
  }
}
