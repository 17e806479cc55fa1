/*
 * Dagger factory for AppPreferences.LoginStore. Each provide call fetches a Context and the
 * AppPreferences from their providers and passes both to ProvidersModule.provideLoginStore,
 * throwing NullPointerException if the result is null. get forwards to provide, and create is a
 * static shorthand for the constructor.
 */
package unnamed;

import android.content.Context;

import com.calrator.androidclient.util.AppPreferences;
import javax.inject.Provider;
import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class LoginStoreProviderFactory
    implements Factory
{
  private final ProvidersModule module;
  private final Provider<Context> contextProvider;
  private final Provider<AppPreferences> settingsProvider;

  @Override
  public Object get() {
      return provide();
  }

  public LoginStoreProviderFactory(ProvidersModule module, Provider<Context> contextProvider, Provider<AppPreferences> settingsProvider)
  {
    assert (module != null);
    this.module = module;
    assert (contextProvider != null);
    this.contextProvider = contextProvider;
    assert (settingsProvider != null);
    this.settingsProvider = settingsProvider;
  }

  public AppPreferences.LoginStore provide()
  {
    // Both providers are resolved before the module is called, on every provide call.
    return Preconditions.checkNotNull(this.module.provideLoginStore(this.contextProvider.get(), this.settingsProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<AppPreferences.LoginStore> create(ProvidersModule module, Provider<Context> contextProvider, Provider<AppPreferences> settingsProvider)
  {
    return new LoginStoreProviderFactory(module, contextProvider, settingsProvider);
  }
}
