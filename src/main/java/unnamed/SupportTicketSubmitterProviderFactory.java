/*
 * Supplies SupportTicketSubmitter instances by handing a Context and an ApiComponent, both read
 * from their providers on every get, to AppComponentModule.getSupportTicketSubmitter; the factory
 * stores no result.
 */
package unnamed;

import android.content.Context;
import javax.inject.Provider;
import dagger.internal.Factory;
import dagger.internal.Preconditions;

/**
 * A {@link Factory} for {@link SupportTicketSubmitter}.
 */
public final class SupportTicketSubmitterProviderFactory implements Factory {
    private final AppComponentModule module;
private final Provider<Context> contextProvider;
private final Provider<ApiComponent> settingsProvider;

    public SupportTicketSubmitterProviderFactory(AppComponentModule module,
      Provider<Context> contextProvider, Provider<ApiComponent> settingsProvider) {

        // Effective only when assertions are enabled; otherwise a null argument is stored and
        // fails as a NullPointerException inside get.
        assert module != null;
        this.module = module;
        assert contextProvider != null;
        this.contextProvider = contextProvider;
        assert settingsProvider != null;
        this.settingsProvider = settingsProvider;
    }

    @Override
    public SupportTicketSubmitter get() {
        // Context is read before ApiComponent; a null from the module becomes a
        // NullPointerException with the message below.
        return Preconditions.checkNotNull(
              module.getSupportTicketSubmitter(contextProvider.get(), settingsProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
    }

    public static Factory<SupportTicketSubmitter> create(AppComponentModule module,
      Provider<Context> contextProvider, Provider<ApiComponent> settingsProvider) {

        return new SupportTicketSubmitterProviderFactory(module, contextProvider, settingsProvider);
    }
}
