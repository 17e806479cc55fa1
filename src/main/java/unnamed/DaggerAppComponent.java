package unnamed;

import android.content.Context;
import android.content.SharedPreferences;

import com.core.androidclient.util.IntentFactory;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.calrator.androidclient.BaseApplication;
import com.calrator.androidclient.activities.AbstractSubscriptionActivity;
import com.calrator.androidclient.activities.BaseActivity;
import com.calrator.androidclient.activities.BaseActivityMembersInjector;
import com.calrator.androidclient.activities.ConnectionActivity;
import com.calrator.androidclient.activities.ConnectionActivityInjector;
import com.calrator.androidclient.activities.DeepLinkActivity;
import com.calrator.androidclient.activities.DeepLinkActivityInjector;
import com.calrator.androidclient.activities.MainActivity;
import com.calrator.androidclient.activities.MainActivityInjector;
import com.calrator.androidclient.activities.PurchaseFailedDialogFragmentMembersInjector;
import com.calrator.androidclient.activities.SettingsActivity;
import com.calrator.androidclient.activities.SettingsActivityInjector;
import com.calrator.androidclient.activities.SubscriptionActivity;
import com.calrator.androidclient.activities.SubscriptionActivityInjector;
import com.calrator.androidclient.activities.SubscriptionPaymentActivity;
import com.calrator.androidclient.activities.SubscriptionPaymentActivityInjector;
import com.calrator.androidclient.activities.welcome.WelcomeActivity;
import com.calrator.androidclient.activities.welcome.WelcomeActivityInjector;
import com.calrator.androidclient.logic.server_select.ApiVpnServerProvider;
import com.calrator.androidclient.logic.server_select.ApiVpnServerProviderInjector;
import com.calrator.androidclient.net.models.SupportTicketRequestData;
import com.calrator.androidclient.net.models.SupportTicketRequestData_MembersInjector;
import com.calrator.androidclient.push_messaging.firebase.FcmPushRegistrar;
import com.calrator.androidclient.push_messaging.firebase.FirebaseServiceMembersInjector;
import com.calrator.androidclient.services.WifiMonitorService;
import com.calrator.androidclient.services.WifiMonitorServiceMembersInjector;
import com.calrator.androidclient.util.AppPreferences;
import com.calrator.androidclient.util.OnBootReceiver;
import com.calrator.androidclient.util.OnBootReceiverInjector;
import com.calrator.androidclient.util.UserProfileFetcher;
import com.calrator.androidclient.util.VpnMonitorStarter;

import java.util.List;

import retrofit2.Converter;

public final class DaggerAppComponent implements AppComponent2 {
  private yv<Context> contextProvider;
  private yv<ObjectMapper> objectMapperProvider;
  private yv<Converter.Factory> converterFactoryProvider;
  private yv<NetworkComponent> networkComponentProvider;
  private yv<WalledGardenChecker2> walledGardenCheckerProvider;
  private yv<List<PurchaseListener>> apiProvidersListProvider;
  private yv<TrackerBroadcaster> trackerBroadcasterProvider;
  private yv<IntentFactory> preferencesUtilProvider;
  private yv<FirebaseInstanceHandler> firebaseInstanceHandlerProvider;
  private yv<ApiComponent> apiComponentProvider;
  private yv<SharedPreferences> sharedPreferencesProvider;
  private yv<AppPreferences> settingsProvider;
  private yv<AppPreferences.LoginStore> loginStoreProvider;
  private yv<UserProfileFetcher> userProfileFetcherProvider;
  private yv<PurchaseStorage> purchaseStoreProvider;
  private wb<BillingManager> billingManagerInjector;
  private wb<BaseService> baseServiceInjector;
  private yv<BaseApplication> appProvider;
  private yv<BillingController> billingControllerProvider;
  private yv<ProfileFetcher> profileFetcherProvider;
  private yv<VpnMonitorStarter> vpnMonitorStarterProvider;
  private wb<BaseActivity> activityInjector;
  private yv<GoogleAnalyticsTracker> analyticsTrackerProvider;
  private yv<AppPreferences.LogoutTask> logoutTaskProvider;
  private yv<TokenVerifier> tokenVerifierProvider;
  private wb<OnBootReceiver> onBootReceiverInjector;
  private wb<NotificationCenter> notificationCenterInjector;
  private wb<ResponseErrorInterceptor> responseErrorInterceptorInjector;
  private wb<FcmPushRegistrar> firebaseInjector;
  private wb<ApiVpnServerProvider> vpnServerProviderInjector;
  private yv<NotificationCenter> notificationCenterProvider;
  private wb<PushMessageHandler> pushMessageHandlerInjector;
  private wb<SupportTicketRequestData> supportTicketInjector;
  private wb<VpnListenerAdapter> vpnListenerAdapterInjector;
  private wb<VpnStateNotifier> vpnStateNotifierInjector;
  private wb<WifiMonitorService> wifiMonitorInjector;
  private yv<SupportTicketSubmitter> supportTicketSubmitterProvider;
  private yv<PurchaseController> purchaseControllerProvider;
  private yv<MailChangeController> mailChangeControllerProvider;
  private yv<PasswordChanger> passwordChangerProvider;
  private yv<LogoutController> logoutControllerProvider;
  private yv<RegistrationController> registrationControllerProvider;
  private yv<PasswordRecoverer> passwordRecovererProvider;
  private yv<MailNotificationsController> mailNotificationsControllerProvider;
  private yv<SupportEmailIntentFactory> supportEmailIntentFactoryProvider;

  private DaggerAppComponent(Builder builder) {
    assert builder != null;
    initialize(builder);
  }

  public static Builder builder() {
    return new Builder();
  }

  @SuppressWarnings("unchecked")
  private void initialize(final Builder builder) {
    this.contextProvider = ContextFactory.create(builder.appContextModule);
    this.objectMapperProvider = ObjectMapperFactory.create(builder.jsonModule);
    this.converterFactoryProvider = ConverterFactory.create(builder.jsonModule, objectMapperProvider);
    this.networkComponentProvider = wc.a(ApiClientFactory.create(builder.apiClientModule, contextProvider, converterFactoryProvider));
    this.walledGardenCheckerProvider = ServiceFactory.create(we.a(), networkComponentProvider);
    this.apiProvidersListProvider = ServiceListFactory.create(builder.serviceModule, contextProvider);
    this.trackerBroadcasterProvider = VpnManagerFactory.create(builder.serviceModule, contextProvider, apiProvidersListProvider);
    this.preferencesUtilProvider = NavigatorProviderFactory.create(builder.navigationModule);
    this.firebaseInstanceHandlerProvider = FirebaseInstanceHandlerFactory.create(builder.firebaseInstanceHandlerModule, contextProvider);
    this.apiComponentProvider = wc.a(IpDataClientFactory.create(builder.apiClientModule, contextProvider, converterFactoryProvider));
    this.sharedPreferencesProvider = SharedPreferencesFactory.create(builder.appContextModule);
    this.settingsProvider = SettingsStoreFactory.create(builder.providersModule, contextProvider, sharedPreferencesProvider, objectMapperProvider);
    this.loginStoreProvider = UtilityProviderFactory.create(builder.providersModule, contextProvider, settingsProvider);
    this.userProfileFetcherProvider = UserProfileFetcherFactory.create(builder.appComponentModule, contextProvider, apiComponentProvider, loginStoreProvider);
    this.purchaseStoreProvider = wc.a(ProviderFactory.create(builder.clientModule));
    this.billingManagerInjector = BillingManagerMembersInjector.create(trackerBroadcasterProvider, userProfileFetcherProvider, settingsProvider, loginStoreProvider, apiComponentProvider, purchaseStoreProvider);
    this.baseServiceInjector = BaseService_MembersInjector.create(trackerBroadcasterProvider, objectMapperProvider, apiComponentProvider, settingsProvider, loginStoreProvider);
    this.appProvider = AppFactory.create(builder.appContextModule);
    this.billingControllerProvider = wc.a(ClientFactory2.create(builder.clientModule, appProvider));
    this.profileFetcherProvider = wc.a(ProfileFetcherFactory.create(builder.appComponentModule, contextProvider, apiComponentProvider, trackerBroadcasterProvider, objectMapperProvider, loginStoreProvider));
    this.vpnMonitorStarterProvider = VpnMonitorStarterFactory.create(builder.appComponentModule, contextProvider, apiComponentProvider, settingsProvider);
    this.activityInjector = BaseActivityMembersInjector.create(trackerBroadcasterProvider, billingControllerProvider, userProfileFetcherProvider, profileFetcherProvider, settingsProvider, vpnMonitorStarterProvider);
    this.analyticsTrackerProvider = wc.a(StorageFactory.create(builder.storageModule, contextProvider));
    this.logoutTaskProvider = BillingStoreFactory.create(builder.providersModule, contextProvider, settingsProvider, loginStoreProvider, trackerBroadcasterProvider);
    this.tokenVerifierProvider = TokenVerifierFactory.create(builder.appComponentModule, contextProvider, apiComponentProvider, trackerBroadcasterProvider, billingControllerProvider, loginStoreProvider);
    this.onBootReceiverInjector = OnBootReceiverInjector.create(settingsProvider, loginStoreProvider, preferencesUtilProvider);
    this.notificationCenterInjector = NotificationCenter_MembersInjector.create(preferencesUtilProvider);
    this.responseErrorInterceptorInjector = ResponseErrorInterceptorMembersInjector.create(trackerBroadcasterProvider);
    this.firebaseInjector = FirebaseServiceMembersInjector.create(apiComponentProvider);
    this.vpnServerProviderInjector = ApiVpnServerProviderInjector.create(apiComponentProvider);
    this.notificationCenterProvider = NotificationCenterFactory.create(builder.notificationCenterModule, contextProvider);
    this.pushMessageHandlerInjector = PushMessageHandler_MembersInjector.create(profileFetcherProvider, notificationCenterProvider);
    this.supportTicketInjector = SupportTicketRequestData_MembersInjector.create(settingsProvider, loginStoreProvider);
    this.vpnListenerAdapterInjector = VpnListenerAdapter_MembersInjector.create(loginStoreProvider);
    this.vpnStateNotifierInjector = VpnStateNotifier_MembersInjector.create(notificationCenterProvider);
    this.wifiMonitorInjector = WifiMonitorServiceMembersInjector.create(trackerBroadcasterProvider, objectMapperProvider, apiComponentProvider, settingsProvider, loginStoreProvider, notificationCenterProvider);
    this.supportTicketSubmitterProvider = SupportTicketSubmitterFactory.create(builder.appComponentModule, contextProvider, apiComponentProvider);
    this.purchaseControllerProvider = wc.a(PurchaseControllerFactory.create(builder.appComponentModule, contextProvider, apiComponentProvider));
    this.mailChangeControllerProvider = MailChangeControllerFactory.create(builder.appComponentModule, contextProvider, apiComponentProvider, loginStoreProvider);
    this.passwordChangerProvider = PasswordChangerFactory.create(builder.appComponentModule, contextProvider, apiComponentProvider, loginStoreProvider);
    this.logoutControllerProvider = LogoutControllerFactory.create(builder.appComponentModule, contextProvider, apiComponentProvider, loginStoreProvider);
    this.registrationControllerProvider = RegistrationControllerFactory.create(builder.appComponentModule, contextProvider, apiComponentProvider, trackerBroadcasterProvider, loginStoreProvider);
    this.passwordRecovererProvider = PasswordRecovererFactory.create(builder.appComponentModule, contextProvider, apiComponentProvider);
    this.mailNotificationsControllerProvider = MailNotificationsControllerFactory.create(builder.appComponentModule, contextProvider, apiComponentProvider, loginStoreProvider);
    this.supportEmailIntentFactoryProvider = SupportEmailIntentFactoryFactory.create(builder.appComponentModule, contextProvider, apiComponentProvider, settingsProvider);
  }

  @Override
  public WalledGardenChecker2 walledGardenChecker() {
    return walledGardenCheckerProvider.b();
  }

  @Override
  public TrackerBroadcaster trackerBroadcaster() {
    return trackerBroadcasterProvider.b();
  }

  @Override
  public FirebaseInstanceHandler firebaseInstanceHandler() {
    return firebaseInstanceHandlerProvider.b();
  }

  @Override
  public void injectBillingManager(BillingManager target) {
    billingManagerInjector.injectMembers(target);
  }

  @Override
  public void injectBaseService(BaseService target) {
    baseServiceInjector.injectMembers(target);
  }

  @Override
  public void injectBaseActivity(BaseActivity target) {
    activityInjector.injectMembers(target);
  }

  @Override
  public GoogleAnalyticsTracker analyticsTracker() {
    return analyticsTrackerProvider.b();
  }

  @Override
  public AppPreferences settings() {
    return settingsProvider.b();
  }

  @Override
  public AppPreferences.LogoutTask logoutTask() {
    return logoutTaskProvider.b();
  }

  @Override
  public AppPreferences.LoginStore loginStore() {
    return loginStoreProvider.b();
  }

  @Override
  public void injectOnBootReceiver(OnBootReceiver target) {
    onBootReceiverInjector.injectMembers(target);
  }

  @Override
  public void injectNotificationCenter(NotificationCenter target) {
    notificationCenterInjector.injectMembers(target);
  }

  @Override
  public void injectResponseErrorInterceptor(ResponseErrorInterceptor target) {
    responseErrorInterceptorInjector.injectMembers(target);
  }

  @Override
  public void injectFcmPushRegistrar(FcmPushRegistrar target) {
    firebaseInjector.injectMembers(target);
  }

  @Override
  public void injectApiVpnServerProvider(ApiVpnServerProvider target) {
    vpnServerProviderInjector.injectMembers(target);
  }

  @Override
  public void injectPushMessageHandler(PushMessageHandler target) {
    pushMessageHandlerInjector.injectMembers(target);
  }

  @Override
  public ProfileFetcher profileFetcher() {
    return profileFetcherProvider.b();
  }

  @Override
  public void injectSupportTicketRequestData(SupportTicketRequestData target) {
    supportTicketInjector.injectMembers(target);
  }

  @Override
  public void injectVpnListenerAdapter(VpnListenerAdapter target) {
    vpnListenerAdapterInjector.injectMembers(target);
  }

  @Override
  public void injectVpnStateNotifier(VpnStateNotifier target) {
    vpnStateNotifierInjector.injectMembers(target);
  }

  @Override
  public void injectWifiMonitorService(WifiMonitorService target) {
    wifiMonitorInjector.injectMembers(target);
  }

  @Override
  public ActivityComponent activityComponent() {
    return new ActivityComponentImpl();
  }

  public static final class Builder {
    private AppContextModule appContextModule;
    private JsonModule jsonModule;
    private ApiClientModule apiClientModule;
    private ServiceModule serviceModule;
    private NavigationModule navigationModule;
    private FirebaseInstanceHandlerModule firebaseInstanceHandlerModule;
    private ProvidersModule providersModule;
    private AppComponentModule appComponentModule;
    private ClientModule clientModule;
    private StorageModule storageModule;
    private NotificationCenterModule notificationCenterModule;

    private Builder() {
    }

    public AppComponent2 build() {
      if (appContextModule == null) {
        throw new IllegalStateException(AppContextModule.class.getCanonicalName() + " must be set");
      }
      if (jsonModule == null) {
        this.jsonModule = new JsonModule();
      }
      if (apiClientModule == null) {
        this.apiClientModule = new ApiClientModule();
      }
      if (serviceModule == null) {
        this.serviceModule = new ServiceModule();
      }
      if (navigationModule == null) {
        this.navigationModule = new NavigationModule();
      }
      if (firebaseInstanceHandlerModule == null) {
        this.firebaseInstanceHandlerModule = new FirebaseInstanceHandlerModule();
      }
      if (providersModule == null) {
        this.providersModule = new ProvidersModule();
      }
      if (appComponentModule == null) {
        this.appComponentModule = new AppComponentModule();
      }
      if (clientModule == null) {
        this.clientModule = new ClientModule();
      }
      if (storageModule == null) {
        this.storageModule = new StorageModule();
      }
      if (notificationCenterModule == null) {
        this.notificationCenterModule = new NotificationCenterModule();
      }
      return new DaggerAppComponent(this);
    }

    public Builder appModule(final AppContextModule appContextModule) {
      this.appContextModule = wf.a(appContextModule);
      return this;
    }
  }

  private final class ActivityComponentImpl implements ActivityComponent {
    private wb<BaseFragment> baseFragmentInjector;
    private wb<MainActivity> mainActivityInjector;
    private wb<SubscriptionPaymentActivity> subscriptionPaymentActivityInjector;
    private wb<SettingsActivity.PreferencesFragment> preferencesFragmentInjector;
    private wb<AbstractSubscriptionActivity.PurchaseFailedDialogFragment> purchaseFailedDialogInjector;
    private wb<ChangeMailDialog> changeMailDialogInjector;
    private wb<ChangePasswordDialog> changePasswordDialogInjector;
    private wb<SignOutDialogFragment> signOutDialogInjector;
    private wb<RegisterFragment> registerFragmentInjector;
    private wb<SignInFragment> signInFragmentInjector;
    private wb<ForgotPasswordDialogFragment> forgotPasswordDialogInjector;
    private wb<AccountFragment> accountFragmentInjector;
    private wb<FeedbackFragment> feedbackFragmentInjector;
    private wb<SubscriptionActivity> subscriptionActivityInjector;
    private wb<ConnectionActivity> connectionActivityInjector;
    private wb<WelcomeActivity> welcomeActivityInjector;
    private wb<DeepLinkActivity> deepLinkActivityInjector;

    private ActivityComponentImpl() {
      initialize();
    }

    @SuppressWarnings("unchecked")
    private void initialize() {
      this.baseFragmentInjector = BaseFragmentMembersInjector.create(trackerBroadcasterProvider, supportTicketSubmitterProvider, settingsProvider);
      this.mainActivityInjector = MainActivityInjector.create(settingsProvider, loginStoreProvider);
      this.subscriptionPaymentActivityInjector = SubscriptionPaymentActivityInjector.create(trackerBroadcasterProvider, billingControllerProvider, userProfileFetcherProvider, profileFetcherProvider, settingsProvider, vpnMonitorStarterProvider, purchaseControllerProvider);
      this.preferencesFragmentInjector = SettingsActivityInjector.create(vpnMonitorStarterProvider, settingsProvider);
      this.purchaseFailedDialogInjector = PurchaseFailedDialogFragmentMembersInjector.create(settingsProvider);
      this.changeMailDialogInjector = ChangeMailDialogMembersInjector.create(mailChangeControllerProvider);
      this.changePasswordDialogInjector = ChangePasswordDialogMembersInjector.create(passwordChangerProvider, loginStoreProvider);
      this.signOutDialogInjector = SignOutDialogFragment_MembersInjector.create(logoutControllerProvider);
      this.registerFragmentInjector = RegisterFragmentMembersInjector.create(trackerBroadcasterProvider, supportTicketSubmitterProvider, settingsProvider, registrationControllerProvider);
      this.signInFragmentInjector = SignInFragmentMembersInjector.create(trackerBroadcasterProvider, supportTicketSubmitterProvider, settingsProvider, tokenVerifierProvider, loginStoreProvider);
      this.forgotPasswordDialogInjector = ForgotPasswordDialogFragment_MembersInjector.create(passwordRecovererProvider);
      this.accountFragmentInjector = AccountFragmentMembersInjector.create(trackerBroadcasterProvider, supportTicketSubmitterProvider, settingsProvider, mailNotificationsControllerProvider, logoutTaskProvider, loginStoreProvider);
      this.feedbackFragmentInjector = FeedbackFragment_MembersInjector.create(trackerBroadcasterProvider, supportTicketSubmitterProvider, settingsProvider, loginStoreProvider, supportEmailIntentFactoryProvider);
      this.subscriptionActivityInjector = SubscriptionActivityInjector.create(trackerBroadcasterProvider, billingControllerProvider, userProfileFetcherProvider, profileFetcherProvider, settingsProvider, vpnMonitorStarterProvider, loginStoreProvider);
      this.connectionActivityInjector = ConnectionActivityInjector.create(trackerBroadcasterProvider, billingControllerProvider, userProfileFetcherProvider, profileFetcherProvider, settingsProvider, vpnMonitorStarterProvider, loginStoreProvider);
      this.welcomeActivityInjector = WelcomeActivityInjector.create(trackerBroadcasterProvider, billingControllerProvider, userProfileFetcherProvider, profileFetcherProvider, settingsProvider, vpnMonitorStarterProvider, loginStoreProvider, notificationCenterProvider);
      this.deepLinkActivityInjector = DeepLinkActivityInjector.create(settingsProvider, loginStoreProvider);
    }

    @Override
    public void injectBaseFragment(BaseFragment target) {
      baseFragmentInjector.injectMembers(target);
    }

    @Override
    public void injectMain(MainActivity target) {
      mainActivityInjector.injectMembers(target);
    }

    @Override
    public void injectSubscriptionPayment(SubscriptionPaymentActivity target) {
      subscriptionPaymentActivityInjector.injectMembers(target);
    }

    @Override
    public void injectPreferences(SettingsActivity.PreferencesFragment target) {
      preferencesFragmentInjector.injectMembers(target);
    }

    @Override
    public void injectPurchaseFailedDialog(AbstractSubscriptionActivity.PurchaseFailedDialogFragment target) {
      purchaseFailedDialogInjector.injectMembers(target);
    }

    @Override
    public void injectChangeMail(ChangeMailDialog target) {
      changeMailDialogInjector.injectMembers(target);
    }

    @Override
    public void injectChangePassword(ChangePasswordDialog target) {
      changePasswordDialogInjector.injectMembers(target);
    }

    @Override
    public void injectSignOut(SignOutDialogFragment target) {
      signOutDialogInjector.injectMembers(target);
    }

    @Override
    public void injectRegister(RegisterFragment target) {
      registerFragmentInjector.injectMembers(target);
    }

    @Override
    public void injectSignIn(SignInFragment target) {
      signInFragmentInjector.injectMembers(target);
    }

    @Override
    public void injectForgotPassword(ForgotPasswordDialogFragment target) {
      forgotPasswordDialogInjector.injectMembers(target);
    }

    @Override
    public void injectAccount(AccountFragment target) {
      accountFragmentInjector.injectMembers(target);
    }

    @Override
    public void injectFeedback(FeedbackFragment target) {
      feedbackFragmentInjector.injectMembers(target);
    }

    @Override
    public void injectSubscription(SubscriptionActivity target) {
      subscriptionActivityInjector.injectMembers(target);
    }

    @Override
    public void injectConnection(ConnectionActivity target) {
      connectionActivityInjector.injectMembers(target);
    }

    @Override
    public void injectWelcome(WelcomeActivity target) {
      welcomeActivityInjector.injectMembers(target);
    }

    @Override
    public void injectDeepLink(DeepLinkActivity target) {
      deepLinkActivityInjector.injectMembers(target);
    }
  }
}
