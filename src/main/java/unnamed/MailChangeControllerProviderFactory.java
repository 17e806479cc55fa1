/*
 * Supplies MailChangeController instances through the injection Factory interface: get pulls a
 * Context, an ApiComponent and a LoginStore from their providers and passes them, in that order,
 * to AppComponentModule.getMailChangeController. Nothing is cached here, so each get reaches the
 * module and its providers again.
 */
package unnamed;

import android.content.Context;

import com.calrator.androidclient.util.AppPreferences;
import javax.inject.Provider;
import dagger.internal.Factory;
import dagger.internal.Preconditions;

/**
 * A {@link Factory} for {@link MailChangeController}.
 */
public final class MailChangeControllerProviderFactory implements Factory {
    private final AppComponentModule module;
/**
 * settingsProvider yields the ApiComponent and configProvider the LoginStore handed to the module.
 */
private final Provider<Context> contextProvider;
private final Provider<ApiComponent> settingsProvider;
private final Provider<AppPreferences.LoginStore> configProvider;

    public MailChangeControllerProviderFactory(AppComponentModule module, Provider<Context> contextProvider,
      Provider<ApiComponent> settingsProvider, Provider<AppPreferences.LoginStore> configProvider) {

        // Checked only when assertions are enabled; without them a null provider fails later,
        // inside get.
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
    public MailChangeController get() {
        // A null controller from the module raises NullPointerException carrying the message
        // below.
        return Preconditions.checkNotNull(
              module.getMailChangeController(
                  contextProvider.get(),
                  settingsProvider.get(),
                  configProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
    }

    public static Factory<MailChangeController> create(AppComponentModule module,
      Provider<Context> contextProvider,
      Provider<ApiComponent> settingsProvider,
      Provider<AppPreferences.LoginStore> configProvider) {

        return new MailChangeControllerProviderFactory(module, contextProvider, settingsProvider, configProvider);
    }
}
