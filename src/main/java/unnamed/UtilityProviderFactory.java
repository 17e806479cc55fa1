package unnamed;

import android.content.Context;

import com.calrator.androidclient.util.AppPreferences;

/**
 * Factory for the LoginStore built by ProvidersModule. It asks both providers for a fresh Context
 * and AppPreferences on every call and caches nothing itself.
 */
public final class UtilityProviderFactory
    implements DependencyFactory
{
  private final ProvidersModule module;
  private final Provider<Context> contextProvider;
  private final Provider<AppPreferences> utilProvider;

  @Override
  public Object get() {
      return provide();
  }

  public UtilityProviderFactory(ProvidersModule module, Provider<Context> contextProvider, Provider<AppPreferences> utilProvider)
  {
    assert (module != null);
    this.module = module;
    assert (contextProvider != null);
    this.contextProvider = contextProvider;
    assert (utilProvider != null);
    this.utilProvider = utilProvider;
  }

  public AppPreferences.LoginStore provide()
  {
    // A null from the module is rejected here rather than handed to the caller.
    return Preconditions.checkNotNull(this.module.provideSettingsC(this.contextProvider.get(), this.utilProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static DependencyFactory<AppPreferences.LoginStore> create(ProvidersModule module, Provider<Context> contextProvider, Provider<AppPreferences> utilProvider)
  {
    return new UtilityProviderFactory(module, contextProvider, utilProvider);
  }
}
