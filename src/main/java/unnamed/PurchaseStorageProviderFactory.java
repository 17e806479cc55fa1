/*
 * Supplies PurchaseStorage for dependency injection by calling ClientModule.createPurchaseStorage
 * on each provide(), and throws NullPointerException if the module returns null.
 */
package unnamed;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

/**
 * Factory for PurchaseStorage. Unlike the billing controller, each call yields a new
 * DefaultPurchaseStorage.
 */
public final class PurchaseStorageProviderFactory
    implements Factory
{
  private final ClientModule module;

  @Override
  public Object get() {
      // The untyped get() delegates here, so both entry points share the null check.
      return provide();
  }

  public PurchaseStorageProviderFactory(ClientModule module)
  {
    assert (module != null);
    this.module = module;
  }

  public PurchaseStorage provide() {
    return Preconditions.checkNotNull(this.module.createPurchaseStorage(), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<PurchaseStorage> create(ClientModule module) {
    return new PurchaseStorageProviderFactory(module);
  }
}
