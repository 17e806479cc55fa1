/*
 * Supplies PasswordChanger instances by passing a Context, an ApiComponent and a LoginStore, read
 * fresh from their providers, to AppComponentModule.getPasswordChanger. The factory keeps no
 * instance, so how often a new PasswordChanger is built is decided by the module.
 */
package unnamed;

import android.content.Context;

import com.calrator.androidclient.util.AppPreferences;
import javax.inject.Provider;
import dagger.internal.Factory;
import dagger.internal.Preconditions;

/**
 * A {@link Factory} for {@link PasswordChanger}.
 */
public final class PasswordChangerProviderFactory implements Factory {
    private final AppComponentModule module;
private final Provider<Context> contextProvider;
private final Provider<ApiComponent> settingsProvider;
private final Provider<AppPreferences.LoginStore> configProvider;

    public PasswordChangerProviderFactory(
        AppComponentModule module,
        Provider<Context> contextProvider,
        Provider<ApiComponent> settingsProvider,
        Provider<AppPreferences.LoginStore> configProvider) {

        // These asserts only fire with assertions enabled; otherwise nulls pass through and fail
        // as NullPointerException in get.
        assert module != null;
        this.module = module;
        assert contextProvider != null;
        this.contextProvider = contextProvider;
        assert settingsProvider != null;
        this.settingsProvider = settingsProvider;
        assert configProvider != null;
        this.configProvider = configProvider;
    }

    @Override
    public PasswordChanger get() {
        // Each call reads all three providers in argument order; a null from the module becomes a
        // NullPointerException with the message below.
        return Preconditions.checkNotNull(
              module.getPasswordChanger(contextProvider.get(), settingsProvider.get(), configProvider.get()), 
              "Cannot return null from a non-@Nullable @Provides method");
    }

    public static Factory<PasswordChanger> create(AppComponentModule module,
      Provider<Context> contextProvider,
      Provider<ApiComponent> settingsProvider,
      Provider<AppPreferences.LoginStore> configProvider) {

        return new PasswordChangerProviderFactory(module, contextProvider, settingsProvider, configProvider);
    }
}
