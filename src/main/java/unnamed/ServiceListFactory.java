/*
 * Dagger factory for the PurchaseListener list. Each provide call fetches a Context and passes it
 * to ServiceModule, which fills the list once and returns that same list afterwards. The Context
 * has to be the BaseApplication because the module casts it. A null result throws.
 */
package unnamed;

import android.content.Context;

import java.util.List;
import javax.inject.Provider;
import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ServiceListFactory
    implements Factory
{
  private final ServiceModule module;
  private final Provider<Context> contextProvider;

  @Override
  public Object get() {
      return provide();
  }

  public ServiceListFactory(ServiceModule module, Provider<Context> contextProvider)
  {
    assert (module != null);
    this.module = module;
    assert (contextProvider != null);
    this.contextProvider = contextProvider;
  }

  public List<PurchaseListener> provide()
  {
    return Preconditions.checkNotNull(this.module.getServiceList(this.contextProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<List<PurchaseListener>> create(ServiceModule module, Provider<Context> contextProvider)
  {
    return new ServiceListFactory(module, contextProvider);
  }
}
