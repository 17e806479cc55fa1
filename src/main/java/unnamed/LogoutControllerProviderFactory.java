/*
 * Supplies LogoutController instances by reading a Context, an ApiComponent and a LoginStore from
 * their providers and handing them to AppComponentModule.getLogoutController. The factory holds no
 * instance of its own, so sharing between get calls depends entirely on the module.
 */
package unnamed;

import android.content.Context;

import com.calrator.androidclient.util.AppPreferences;
import javax.inject.Provider;
import dagger.internal.Factory;
import dagger.internal.Preconditions;

/**
 * A {@link Factory} for {@link LogoutController}.
 */
public final class LogoutControllerProviderFactory implements Factory {
    private final AppComponentModule module;
private final Provider<Context> contextProvider;
private final Provider<ApiComponent> settingsProvider;
private final Provider<AppPreferences.LoginStore> configProvider;

    public LogoutControllerProviderFactory(
        AppComponentModule module,
        Provider<Context> contextProvider,
        Provider<ApiComponent> settingsProvider,
        Provider<AppPreferences.LoginStore> configProvider) {

        // These asserts run only with Java assertions enabled; otherwise a null is stored and
        // shows up as a NullPointerException on the first get.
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
    public LogoutController get() {
        // Providers are read left to right on every call; a null module result throws
        // NullPointerException with the message given.
        return Preconditions.checkNotNull(
              module.getLogoutController(
                  contextProvider.get(),
                  settingsProvider.get(),
                  configProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
    }

    public static Factory<LogoutController> create(AppComponentModule module,
      Provider<Context> contextProvider,
      Provider<ApiComponent> settingsProvider,
      Provider<AppPreferences.LoginStore> configProvider) {

        return new LogoutControllerProviderFactory(module, contextProvider, settingsProvider, configProvider);
    }
}
