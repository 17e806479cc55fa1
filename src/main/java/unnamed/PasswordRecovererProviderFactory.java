/*
 * Supplies PasswordRecoverer instances by handing a Context and an ApiComponent, read from their
 * providers on every get, to AppComponentModule.getPasswordRecoverer; no LoginStore is involved.
 */
package unnamed;

import android.content.Context;
import javax.inject.Provider;
import dagger.internal.Factory;
import dagger.internal.Preconditions;

/**
 * A {@link Factory} for {@link PasswordRecoverer}.
 */
public final class PasswordRecovererProviderFactory implements Factory {
    private final AppComponentModule module;
private final Provider<Context> contextProvider;
private final Provider<ApiComponent> settingsProvider;

    public PasswordRecovererProviderFactory(AppComponentModule module,
      Provider<Context> contextProvider, Provider<ApiComponent> settingsProvider) {

        // Assert checks apply only when assertions are enabled; a null left here fails at get
        // instead.
        assert module != null;
        this.module = module;
        assert contextProvider != null;
        this.contextProvider = contextProvider;
        assert settingsProvider != null;
        this.settingsProvider = settingsProvider;
    }

    @Override
    public PasswordRecoverer get() {
        // Context is read before ApiComponent; a null module result throws NullPointerException
        // with the message below.
        return Preconditions.checkNotNull(
              module.getPasswordRecoverer(contextProvider.get(), settingsProvider.get()), 
              "Cannot return null from a non-@Nullable @Provides method");
    }

    public static Factory<PasswordRecoverer> create(AppComponentModule module,
      Provider<Context> contextProvider, Provider<ApiComponent> settingsProvider) {

        return new PasswordRecovererProviderFactory(module, contextProvider, settingsProvider);
    }
}
