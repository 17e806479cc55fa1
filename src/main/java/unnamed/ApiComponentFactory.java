/*
 * Dagger factory that asks ApiClientModule for its shared client typed as ApiComponent. Each
 * provide call pulls a Context and a Converter.Factory from the providers, and throws if the
 * module returns null. get forwards to provide for the raw Factory interface, and create wraps the
 * constructor. The object returned is the same instance that ApiClientFactory exposes as
 * NetworkComponent.
 */
package unnamed;

import android.content.Context;

import retrofit2.Converter;
import javax.inject.Provider;
import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ApiComponentFactory
    implements Factory
{
  private final ApiClientModule module;
  private final Provider<Context> contextProvider;
  private final Provider<Converter.Factory> converterProvider;

  @Override
  public Object get() {
      return provide();
  }

  public ApiComponentFactory(ApiClientModule module, Provider<Context> contextProvider, Provider<Converter.Factory> converterProvider)
  {
    assert (module != null);
    this.module = module;
    assert (contextProvider != null);
    this.contextProvider = contextProvider;
    assert (converterProvider != null);
    this.converterProvider = converterProvider;
  }

  public ApiComponent provide()
  {
    return Preconditions.checkNotNull(this.module.getApiComponent(this.contextProvider.get(), this.converterProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<ApiComponent> create(ApiClientModule module, Provider<Context> contextProvider, Provider<Converter.Factory> converterProvider)
  {
    return new ApiComponentFactory(module, contextProvider, converterProvider);
  }
}
