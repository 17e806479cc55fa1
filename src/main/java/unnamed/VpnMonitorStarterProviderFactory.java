/*
 * Supplies VpnMonitorStarter instances through the injection Factory interface by passing a
 * Context, an ApiComponent and an AppPreferences object to
 * AppComponentModule.getVpnMonitorStarter. Here settingsProvider yields the whole AppPreferences
 * and apiComponentProvider the ApiComponent. The constructor and create only record the module and
 * providers, so a mistake in wiring shows up only when get runs.
 */
package unnamed;

import android.content.Context;

import com.calrator.androidclient.util.AppPreferences;
import com.calrator.androidclient.util.VpnMonitorStarter;
import javax.inject.Provider;
import dagger.internal.Factory;
import dagger.internal.Preconditions;

/**
 * A {@link Factory} for {@link VpnMonitorStarter}.
 */
public final class VpnMonitorStarterProviderFactory implements Factory {
    private final AppComponentModule module;
private final Provider<Context> contextProvider;
private final Provider<ApiComponent> apiComponentProvider;
private final Provider<AppPreferences> settingsProvider;

    public VpnMonitorStarterProviderFactory(AppComponentModule module, Provider<Context> contextProvider,
      Provider<ApiComponent> apiComponentProvider, Provider<AppPreferences> settingsProvider) {

        // These checks run only with assertions enabled; without them a null module or provider is
        // stored and fails as a NullPointerException in get.
        assert module != null;
        this.module = module;
        assert contextProvider != null;
        this.contextProvider = contextProvider;
        assert apiComponentProvider != null;
        this.apiComponentProvider = apiComponentProvider;
        assert settingsProvider != null;
        this.settingsProvider = settingsProvider;
    }

    @Override
    public VpnMonitorStarter get() {
        // Reads the context, API component and settings providers in that order on each call;
        // nothing is cached, and a null module result is rejected.
        return Preconditions.checkNotNull(
              module.getVpnMonitorStarter(contextProvider.get(), apiComponentProvider.get(), settingsProvider.get()), 
              "Cannot return null from a non-@Nullable @Provides method");
    }

    /**
     * Equivalent to calling the constructor; each call returns a new factory.
     */
    public static Factory<VpnMonitorStarter> create(AppComponentModule module,
      Provider<Context> contextProvider, Provider<ApiComponent> apiComponentProvider,
      Provider<AppPreferences> settingsProvider) {

        return new VpnMonitorStarterProviderFactory(module, contextProvider, apiComponentProvider, settingsProvider);
    }
}
