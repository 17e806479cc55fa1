/*
 * Lazily builds and caches one instance of each account, mail, password, purchase, support,
 * profile and VPN-monitor helper. Each helper is built from the Context and ApiComponent, plus
 * whatever stores, preferences or broadcasters it needs. Every getter creates its object on the
 * first call and returns that cached object afterwards, ignoring the arguments of later calls. The
 * helpers do not depend on one another here, so the getters can be called in any order.
 */
package unnamed;

import android.content.Context;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.calrator.androidclient.util.AppPreferences;
import com.calrator.androidclient.util.UserProfileFetcher;
import com.calrator.androidclient.util.VpnMonitorStarter;

public class AppComponentModule {

    /**
     * Each field stays null until its getter first runs, then holds that instance for the module's
     * lifetime.
     */
    private UserProfileFetcher userProfileFetcher;
    private MailChangeController mailChangeController;
    private PasswordChanger passwordChanger;
    private PasswordRecoverer passwordRecoverer;
    private LoginController loginController;
    private LogoutController logoutController;
    private MailNotificationsController mailNotificationsController;
    private RegistrationController registrationController;
    private SupportEmailIntentFactory supportEmailIntentFactory;
    private PurchaseController purchaseController;
    private ProfileFetcher profileFetcher;
    private VpnMonitorStarter vpnMonitorStarter;
    private SupportTicketSubmitter supportTicketSubmitter;


    /**
     * A later call with a different ApiComponent still returns the submitter built with the first
     * one.
     */
    SupportTicketSubmitter getSupportTicketSubmitter(Context context, ApiComponent clientComponent) {
        if (supportTicketSubmitter == null) {
            supportTicketSubmitter = new SupportTicketSubmitter(context, clientComponent);
        }
        return supportTicketSubmitter;
    }

    /**
     * Takes AppPreferences as well as the API component; preferences passed on later calls are
     * ignored.
     */
    SupportEmailIntentFactory getSupportEmailIntentFactory(Context context, ApiComponent clientComponent, AppPreferences settings) {
        if (supportEmailIntentFactory == null) {
            supportEmailIntentFactory = new SupportEmailIntentFactory(context, clientComponent, settings);
        }

        return supportEmailIntentFactory;
    }

    /**
     * Also takes the TrackerBroadcaster and the LoginStore; only those given on the first call are
     * kept.
     */
    RegistrationController getRegistrationController(Context context, ApiComponent clientComponent, TrackerBroadcaster broadcaster,
                                          AppPreferences.LoginStore loginStore) {
        if (registrationController == null) {
            registrationController = new RegistrationController(context, clientComponent, broadcaster, loginStore);
        }
        return registrationController;
    }

    /**
     * Built from the LoginStore passed on the first call only.
     */
    MailNotificationsController getMailNotificationsController(Context context, ApiComponent clientComponent, AppPreferences.LoginStore loginStore) {
        if (mailNotificationsController == null) {
            mailNotificationsController = new MailNotificationsController(context, clientComponent, loginStore);
        }
        return mailNotificationsController;
    }

    /**
     * Like the other getters, this one yields the same controller for the module's whole lifetime.
     */
    LogoutController getLogoutController(Context context, ApiComponent clientComponent, AppPreferences.LoginStore loginStore) {
        if (logoutController == null) {
            logoutController = new LogoutController(context, clientComponent, loginStore);
        }
        return logoutController;
    }

    /**
     * This is the only getter that takes a BillingController; the one passed first stays bound to
     * the cached controller.
     */
    LoginController getLoginController(Context context, ApiComponent clientComponent, TrackerBroadcaster broadcaster,
                                     BillingController billingController, AppPreferences.LoginStore loginStore) {
        if (loginController == null) {
            loginController = new LoginController(context, clientComponent, broadcaster, billingController, loginStore);
        }
        return loginController;
    }

    /**
     * Needs only the Context and the API component.
     */
    PasswordRecoverer getPasswordRecoverer(Context context, ApiComponent clientComponent) {
        if (passwordRecoverer == null) {
            passwordRecoverer = new PasswordRecoverer(context, clientComponent);
        }
        return passwordRecoverer;
    }

    /**
     * Cached on first use with the LoginStore given then.
     */
    PasswordChanger getPasswordChanger(Context context, ApiComponent clientComponent, AppPreferences.LoginStore loginStore) {
        if (passwordChanger == null) {
            passwordChanger = new PasswordChanger(context, clientComponent, loginStore);
        }
        return passwordChanger;
    }

    MailChangeController getMailChangeController(Context context, ApiComponent clientComponent, AppPreferences.LoginStore loginStore) {
        if (mailChangeController == null) {
            mailChangeController = new MailChangeController(context, clientComponent, loginStore);
        }
        return mailChangeController;
    }

    /**
     * The purchase controller is created once and shared by every caller of this module.
     */
    public PurchaseController getPurchaseController(Context context, ApiComponent clientComponent) {
        if (purchaseController == null) {
            purchaseController = new PurchaseController(context, clientComponent);
        }
        return purchaseController;
    }

    /**
     * The only getter here that receives the shared ObjectMapper, alongside the broadcaster and
     * the LoginStore.
     */
    public ProfileFetcher getProfileFetcher(Context context, ApiComponent clientComponent, TrackerBroadcaster broadcaster,
                                               ObjectMapper objectMapper, AppPreferences.LoginStore loginStore) {
        if (profileFetcher == null) {
            profileFetcher = new ProfileFetcher(context, clientComponent, broadcaster, objectMapper, loginStore);
        }
        return profileFetcher;
    }

    /**
     * Gets AppPreferences rather than the LoginStore that most other helpers receive.
     */
    VpnMonitorStarter getVpnMonitorStarter(Context context, ApiComponent clientComponent, AppPreferences settings) {
        if (vpnMonitorStarter == null) {
            vpnMonitorStarter = new VpnMonitorStarter(context, clientComponent, settings);
        }
        return vpnMonitorStarter;
    }

    /**
     * Cached separately from ProfileFetcher, so both objects can exist side by side.
     */
    UserProfileFetcher getUserProfileFetcher(Context context, ApiComponent clientComponent, AppPreferences.LoginStore loginStore) {
        if (userProfileFetcher == null) {
            userProfileFetcher = new UserProfileFetcher(context, clientComponent, loginStore);
        }
        return userProfileFetcher;
    }


}
