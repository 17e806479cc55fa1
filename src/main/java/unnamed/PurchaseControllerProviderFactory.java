/*
 * Supplies PurchaseController instances by handing a Context and an ApiComponent, read from their
 * providers on each get, to AppComponentModule.getPurchaseController, with no caching in between.
 */
package unnamed;

import android.content.Context;
import javax.inject.Provider;
import dagger.internal.Factory;
import dagger.internal.Preconditions;

/**
 * A {@link Factory} for {@link PurchaseController}.
 */
public final class PurchaseControllerProviderFactory implements Factory {
    private final AppComponentModule module;
private final Provider<Context> contextProvider;
private final Provider<ApiComponent> settingsProvider;

    /**
     * The asserts here run only with assertions enabled, so in other runs a null argument is
     * stored and fails at get.
     */
    public PurchaseControllerProviderFactory(AppComponentModule module, Provider<Context> contextProvider, Provider<ApiComponent> settingsProvider) {
        assert module != null;
        this.module = module;
        assert contextProvider != null;
        this.contextProvider = contextProvider;
        assert settingsProvider != null;
        this.settingsProvider = settingsProvider;
    }

    @Override
    public PurchaseController get() {
        // Returning null from the module is turned into a NullPointerException with the message
        // below.
        return Preconditions.checkNotNull(
              module.getPurchaseController(contextProvider.get(), settingsProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
    }

    public static Factory<PurchaseController> create(AppComponentModule module,
      Provider<Context> contextProvider, Provider<ApiComponent> settingsProvider) {
    return new PurchaseControllerProviderFactory(module, contextProvider, settingsProvider);
  }
}
