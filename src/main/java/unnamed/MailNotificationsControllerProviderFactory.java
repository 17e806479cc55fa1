/*
 * Supplies MailNotificationsController instances for injection. Construction and create only store
 * the module and three providers; each get then reads a Context, an ApiComponent and a LoginStore
 * and passes them to AppComponentModule.getMailNotificationsController, so provider work happens
 * per call, not at setup.
 */
package unnamed;

import android.content.Context;

import com.calrator.androidclient.util.AppPreferences;
import javax.inject.Provider;
import dagger.internal.Factory;
import dagger.internal.Preconditions;

/**
 * A {@link Factory} for {@link MailNotificationsController}.
 */
public final class MailNotificationsControllerProviderFactory implements Factory {
    private final AppComponentModule module;
private final Provider<Context> contextProvider;
private final Provider<ApiComponent> settingsProvider;
private final Provider<AppPreferences.LoginStore> configProvider;

    public MailNotificationsControllerProviderFactory(AppComponentModule module, Provider<Context> contextProvider,
      Provider<ApiComponent> settingsProvider, Provider<AppPreferences.LoginStore> configProvider) {

        // When Java assertions are disabled these checks do nothing, and a null argument is kept
        // until get dereferences it.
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
    public MailNotificationsController get() {
        // The three providers are read left to right; if the module returns null,
        // NullPointerException is thrown with the message below rather than null reaching the
        // caller.
        return Preconditions.checkNotNull(
              module.getMailNotificationsController(
                  contextProvider.get(),
                  settingsProvider.get(),
                  configProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
    }

    public static Factory<MailNotificationsController> create(AppComponentModule module,
      Provider<Context> contextProvider, Provider<ApiComponent> settingsProvider,
      Provider<AppPreferences.LoginStore> configProvider) {

        return new MailNotificationsControllerProviderFactory(module, contextProvider, settingsProvider, configProvider);
    }
}
