/*
 * Adapts ApiClientModule to Dagger's Factory. Each provide call pulls a Context and a
 * Converter.Factory from their providers, asks the module for its shared client and throws
 * NullPointerException with the given message if the module returns null. get forwards to provide
 * so the raw Factory interface yields the same object, and create is a static shorthand for the
 * constructor.
 */
package unnamed;

import android.content.Context;

import retrofit2.Converter;
import javax.inject.Provider;
import dagger.internal.Factory;
import dagger.internal.Preconditions;

/**
 * Factory exposing the shared ApiClientManager as NetworkComponent. ApiComponentFactory returns
 * the same object typed as ApiComponent.
 */
public final class ApiClientFactory
    implements Factory
{
  private final ApiClientModule module;
  private final Provider<Context> contextProvider;
  private final Provider<Converter.Factory> converterProvider;

  @Override
  public Object get() {
      return provide();
  }

  public ApiClientFactory(ApiClientModule module, Provider<Context> contextProvider, Provider<Converter.Factory> converterProvider)
  {
    assert (module != null);
    this.module = module;
    assert (contextProvider != null);
    this.contextProvider = contextProvider;
    assert (converterProvider != null);
    this.converterProvider = converterProvider;
  }

  public NetworkComponent provide()
  {
    // Both providers are queried on every call, but the module uses their values only when it
    // first creates the client.
    return Preconditions.checkNotNull(this.module.getApiClient(this.contextProvider.get(), this.converterProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<NetworkComponent> create(ApiClientModule module, Provider<Context> contextProvider, Provider<Converter.Factory> converterProvider)
  {
    return new ApiClientFactory(module, contextProvider, converterProvider);
  }
}
