package unnamed;

import android.content.Context;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.calrator.androidclient.util.AppPreferences;
import com.calrator.androidclient.util.UserProfileFetcher;
import com.calrator.androidclient.util.VpnMonitorStarter;

/**
 * Lazily creates and caches one instance of each controller. Each getter uses its arguments only
 * on its first call and ignores them afterwards. None of these getters is synchronized.
 */
public class AppComponentModule {

    private UserProfileFetcher serviceInfo;
    private MailChangeController tunnelControl;
    private PasswordChanger trafficMonitor;
    private PasswordRecoverer statusCache;
    private LoginController authenticator;
    private LogoutController accountStore;
    private MailNotificationsController serverList;
    private RegistrationController vpnProvider;
    private SupportEmailIntentFactory logger;
    private PurchaseController configStore;
    private ProfileFetcher connectionManager;
    private VpnMonitorStarter hostResolver;
    private SupportTicketSubmitter tunnelHelper;


    SupportTicketSubmitter getTunnelHelper(Context context, ApiComponent clientComponent) {
        if (tunnelHelper == null) {
            tunnelHelper = new SupportTicketSubmitter(context, clientComponent);
        }
        return tunnelHelper;
    }

    SupportEmailIntentFactory getLogger(Context context, ApiComponent clientComponent, AppPreferences util) {
        if (logger == null) {
            logger = new SupportEmailIntentFactory(context, clientComponent, util);
        }

        return logger;
    }

    /**
     * A broadcaster or login store passed after the controller exists has no effect.
     */
    RegistrationController getVpnProvider(Context context, ApiComponent clientComponent, TrackerBroadcaster broadcaster,
                                          AppPreferences.LoginStore accountStore) {
        if (vpnProvider == null) {
            vpnProvider = new RegistrationController(context, clientComponent, broadcaster, accountStore);
        }
        return vpnProvider;
    }

    MailNotificationsController getServerList(Context context, ApiComponent clientComponent, AppPreferences.LoginStore accountStore) {
        if (serverList == null) {
            serverList = new MailNotificationsController(context, clientComponent, accountStore);
        }
        return serverList;
    }

    /**
     * The field accountStore holds a LogoutController. The parameter of the same name is the
     * LoginStore, so "this." is needed to reach the field.
     */
    LogoutController getAccountStore(Context context, ApiComponent clientComponent, AppPreferences.LoginStore accountStore) {
        if (this.accountStore == null) {
            this.accountStore = new LogoutController(context, clientComponent, accountStore);
        }
        return this.accountStore;
    }

    /**
     * All five arguments are captured on the first call only, including the billing controller.
     */
    LoginController getAuthenticator(Context context, ApiComponent clientComponent, TrackerBroadcaster broadcaster,
                                     BillingController billingController, AppPreferences.LoginStore accountStore) {
        if (authenticator == null) {
            authenticator = new LoginController(context, clientComponent, broadcaster, billingController, accountStore);
        }
        return authenticator;
    }

    PasswordRecoverer getStatusCache(Context context, ApiComponent clientComponent) {
        if (statusCache == null) {
            statusCache = new PasswordRecoverer(context, clientComponent);
        }
        return statusCache;
    }

    PasswordChanger getTrafficMonitor(Context context, ApiComponent clientComponent, AppPreferences.LoginStore accountStore) {
        if (trafficMonitor == null) {
            trafficMonitor = new PasswordChanger(context, clientComponent, accountStore);
        }
        return trafficMonitor;
    }

    MailChangeController getTunnelControl(Context context, ApiComponent clientComponent, AppPreferences.LoginStore accountStore) {
        if (tunnelControl == null) {
            tunnelControl = new MailChangeController(context, clientComponent, accountStore);
        }
        return tunnelControl;
    }

    public PurchaseController getConfigStore(Context context, ApiComponent clientComponent) {
        if (configStore == null) {
            configStore = new PurchaseController(context, clientComponent);
        }
        return configStore;
    }

    public ProfileFetcher getConnectionManager(Context context, ApiComponent clientComponent, TrackerBroadcaster broadcaster,
                                               ObjectMapper objectMapper, AppPreferences.LoginStore accountStore) {
        if (connectionManager == null) {
            connectionManager = new ProfileFetcher(context, clientComponent, broadcaster, objectMapper, accountStore);
        }
        return connectionManager;
    }

    /**
     * Takes AppPreferences itself rather than its LoginStore, unlike most getters here.
     */
    VpnMonitorStarter getHostResolver(Context context, ApiComponent clientComponent, AppPreferences cache) {
        if (hostResolver == null) {
            hostResolver = new VpnMonitorStarter(context, clientComponent, cache);
        }
        return hostResolver;
    }

    /**
     * Only the first call's context, client and login store are kept.
     */
    UserProfileFetcher getServiceInfo(Context context, ApiComponent clientComponent, AppPreferences.LoginStore accountStore) {
        if (serviceInfo == null) {
            serviceInfo = new UserProfileFetcher(context, clientComponent, accountStore);
        }
        return serviceInfo;
    }


}
