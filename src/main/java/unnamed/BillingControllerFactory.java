/*
 * Supplies ClientModule's single BillingController. Each provide call fetches the application from
 * its provider and passes it to getBillingController, which builds a BillingManager only the first
 * time. A null result raises NullPointerException with the given message; get forwards to provide,
 * and create wraps the constructor.
 */
package unnamed;

import com.calrator.androidclient.BaseApplication;
import javax.inject.Provider;
import dagger.internal.Factory;
import dagger.internal.Preconditions;

/**
 * Factory for the shared BillingController. It needs BaseApplication rather than plain Context
 * because getBillingController takes BaseApplication.
 */
public final class BillingControllerFactory
    implements Factory
{
  private final ClientModule module;
  private final Provider<BaseApplication> contextProvider;

  @Override
  public Object get() {
      return provide();
  }

  public BillingControllerFactory(ClientModule module, Provider<BaseApplication> contextProvider)
  {
    assert (module != null);
    this.module = module;
    assert (contextProvider != null);
    this.contextProvider = contextProvider;
  }

  public BillingController provide() {
    return Preconditions.checkNotNull(this.module.getBillingController(this.contextProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<BillingController> create(ClientModule module, Provider<BaseApplication> contextProvider)
  {
    return new BillingControllerFactory(module, contextProvider);
  }
}
