/*
 * One object implements both AppServices and its VpnManager. The constructor asks AppVpnFactory
 * for each part, using the application from BaseModule as the context, and the getters return
 * those same instances. getVpnLogicStack adds two lazily made parts, then passes everything to
 * StackConfigurator. Builder only collects the module, configurator and factory, and build checks
 * none of them.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;

import com.core.androidclient.util.IntentFactory;
import com.core.androidclient.util.Reporter;

/**
 * Builds the VPN component from the factory's parts. The stack configurator creates the logic
 * stack once, on its own thread, keeps it, and creates it again after it has released it.
 */
public final class DaggerAppServices implements AppServices, AppServices.VpnManager {
    private final Context context;
    private final StackConfigurator stackConfigurator;
    private final AppVpnFactory factory;
    private final VpnProfilesStorage profilesStorage;
    private final WifiStateProvider wifiStateProvider;
    private final VpnPermissionProvider permissionChecker;
    private final NetworkTypeProvider networkStateProvider;
    private final Reporter vpnConfigHelper;
    private final IntentFactory intentFactory;
    /**
     * Not final: the first getVpnLogicStack call sets this together with serverSelectHelper, under
     * the object's lock. It is null until then.
     */
    private WalledGardenDetector walledGardenDetector;
    private ServerAddressProvider serverSelectHelper;

    /**
     * baseModule and appVpnFactory are read at once, so a Builder missing either fails here with a
     * NullPointerException. A missing stackConfigurator fails only when getVpnLogicStack runs.
     */
    private DaggerAppServices(Builder builder) {
        context = builder.baseModule.getApplication();
        stackConfigurator = builder.stackConfigurator;
        factory = builder.appVpnFactory;
        profilesStorage = factory.createVpnProfilesStorage(context);
        wifiStateProvider = factory.createWifiStateProvider(context);
        permissionChecker = factory.createPermissionChecker(context);
        networkStateProvider = factory.createNetworkStateProvider(context);
        vpnConfigHelper = factory.createVpnConfigHelper(context);
        intentFactory = factory.createIntentFactory();
    }

    public static Builder builder() {
        return new Builder();
    }

    @Override
    public VpnLogicStack getVpnLogicStack() {
        // The server selection and captive-portal parts come from the app component, so they are
        // made on first use rather than while the application is being built.
        synchronized (this) {
            // serverSelectHelper alone decides whether to create the pair, and both fields are set
            // under the same lock. Concurrent first calls therefore create one pair, and later
            // calls reuse it.
            if (serverSelectHelper == null) {
                walledGardenDetector = factory.createWalledGardenDetector();
                serverSelectHelper = factory.createServerSelectHelper();
            }
        }
        // Runs outside the lock on every call and passes the same parts each time.
        return stackConfigurator.createStack(context, profilesStorage, wifiStateProvider, permissionChecker,
                networkStateProvider, walledGardenDetector, vpnConfigHelper, serverSelectHelper);
    }

    @Override
    public VpnPermissionProvider getVpnPermissionChecker() {
        return permissionChecker;
    }

    @Override
    public IntentFactory getIntentFactory() {
        return intentFactory;
    }

    @Override
    public VpnProfilesStorage getProfilesStorage() {
        return profilesStorage;
    }

    @Override
    public VpnManager getVpnManager() {
        // Returns itself, so isVpnAllowed reads the same profilesStorage that getProfilesStorage
        // hands out.
        return this;
    }

    /**
     * A VPN can be started once profiles are stored.
     */
    @Override
    public boolean isVpnAllowed() {
        // Expects getProfiles to return a list; an empty list gives false.
        return !profilesStorage.getProfiles().isEmpty();
    }

    @Override
    public Intent configureIntent(Context context) {
        // Builds the intent with the caller's context, not the stored application context.
        return intentFactory.createIntent(context);
    }

    public static final class Builder {
        private BaseModule baseModule;
        private StackConfigurator stackConfigurator;
        private AppVpnFactory appVpnFactory;

        public Builder baseModule(BaseModule baseModule) {
            this.baseModule = baseModule;
            return this;
        }

        public Builder stackConfigurator(StackConfigurator stackConfigurator) {
            this.stackConfigurator = stackConfigurator;
            return this;
        }

        public Builder appVpnFactory(AppVpnFactory appVpnFactory) {
            this.appVpnFactory = appVpnFactory;
            return this;
        }

        public AppServices build() {
            return new DaggerAppServices(this);
        }
    }
}
