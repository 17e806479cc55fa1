/*
 * Builds the application's object graph: a Builder collects modules, the constructor wires a chain
 * of providers in dependency order, and the accessor and inject methods then read from that fixed
 * set of providers. Providers wrapped in DoubleCheck hand out one lazily created instance per
 * component, while the others run their module method on every get(), so any reuse there depends
 * on the module. Members injectors fill the fields of objects created elsewhere, such as services,
 * receivers and activities. activityComponent() adds a nested component whose injectors reuse the
 * same providers, so scoped objects are shared between the two levels.
 */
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

import dagger.MembersInjector;
import java.util.List;

import retrofit2.Converter;
import javax.inject.Provider;
import dagger.internal.Preconditions;
import dagger.internal.DoubleCheck;
import dagger.internal.MembersInjectors;

public final class DaggerAppComponent implements ApplicationComponent {
  /**
   * Every provider and injector field is assigned once in initialize and never reassigned; the
   * DoubleCheck-wrapped ones hold this component's single network component, API component,
   * purchase storage, billing controller, profile fetcher, analytics tracker and purchase
   * controller.
   */
  private Provider<Context> contextProvider;
  private Provider<ObjectMapper> objectMapperProvider;
  private Provider<Converter.Factory> converterFactoryProvider;
  private Provider<NetworkComponent> networkComponentProvider;
  private Provider<ApiWalledGardenChecker> walledGardenCheckerProvider;
  private Provider<List<PurchaseListener>> purchaseListenersProvider;
  private Provider<TrackerBroadcaster> trackerBroadcasterProvider;
  private Provider<IntentFactory> intentFactoryProvider;
  private Provider<FirebaseInstanceHandler> firebaseInstanceHandlerProvider;
  private Provider<ApiComponent> apiComponentProvider;
  private Provider<SharedPreferences> sharedPreferencesProvider;
  private Provider<AppPreferences> settingsProvider;
  private Provider<AppPreferences.LoginStore> loginStoreProvider;
  private Provider<UserProfileFetcher> userProfileFetcherProvider;
  private Provider<PurchaseStorage> purchaseStoreProvider;
  /**
   * Members injectors set fields on objects that already exist rather than constructing them; each
   * is built from the providers it needs and is called by the matching inject method.
   */
  private MembersInjector<BillingManager> billingManagerInjector;
  private MembersInjector<BaseService> baseServiceInjector;
  private Provider<BaseApplication> appProvider;
  private Provider<BillingController> billingControllerProvider;
  private Provider<ProfileFetcher> profileFetcherProvider;
  private Provider<VpnMonitorStarter> vpnMonitorStarterProvider;
  private MembersInjector<BaseActivity> activityInjector;
  private Provider<GoogleAnalyticsTracker> analyticsTrackerProvider;
  private Provider<AppPreferences.LogoutTask> logoutTaskProvider;
  private Provider<LoginController> loginControllerProvider;
  private MembersInjector<OnBootReceiver> onBootReceiverInjector;
  private MembersInjector<NotificationCenter> notificationCenterInjector;
  private MembersInjector<ResponseErrorInterceptor> responseErrorInterceptorInjector;
  private MembersInjector<FcmPushRegistrar> firebaseInjector;
  private MembersInjector<ApiVpnServerProvider> vpnServerProviderInjector;
  private Provider<NotificationCenter> notificationCenterProvider;
  private MembersInjector<PushMessageHandler> pushMessageHandlerInjector;
  private MembersInjector<SupportTicketRequestData> supportTicketInjector;
  private MembersInjector<VpnListenerAdapter> vpnListenerAdapterInjector;
  private MembersInjector<VpnStateNotifier> vpnStateNotifierInjector;
  private MembersInjector<WifiMonitorService> wifiMonitorInjector;
  private Provider<SupportTicketSubmitter> supportTicketSubmitterProvider;
  private Provider<PurchaseController> purchaseControllerProvider;
  private Provider<MailChangeController> mailChangeControllerProvider;
  private Provider<PasswordChanger> passwordChangerProvider;
  private Provider<LogoutController> logoutControllerProvider;
  private Provider<RegistrationController> registrationControllerProvider;
  private Provider<PasswordRecoverer> passwordRecovererProvider;
  private Provider<MailNotificationsController> mailNotificationsControllerProvider;
  private Provider<SupportEmailIntentFactory> supportEmailIntentFactoryProvider;

  /**
   * Private, so instances come only from Builder.build(), which has already filled in every
   * optional module; the assert runs only when assertions are enabled.
   */
  private DaggerAppComponent(Builder builder) {
    assert builder != null;
    initialize(builder);
  }

  /**
   * Entry point for creating the component; build() fails unless appContextModule was set on the
   * returned builder.
   */
  public static Builder builder() {
    return new Builder();
  }

  /**
   * Line order matters: each factory receives a provider field's current value, so a provider must
   * be assigned before any later line passes it on, or that factory would capture null. For
   * example objectMapperProvider is set before the converter factory that needs it, and the
   * converter factory is set before both API clients.
   */
  @SuppressWarnings("unchecked")
  private void initialize(final Builder builder) {
    this.contextProvider = ContextFactory.create(builder.appContextModule);
    this.objectMapperProvider = ObjectMapperFactory.create(builder.jsonModule);
    this.converterFactoryProvider = ConverterFactory.create(builder.jsonModule, objectMapperProvider);
    // This and apiComponentProvider come from the same module, context and converter factory but
    // have separate DoubleCheck wrappers, so each caches its own object.
    this.networkComponentProvider = DoubleCheck.provider(ApiClientFactory.create(builder.apiClientModule, contextProvider, converterFactoryProvider));
    // MembersInjectors.noOp() means the checker gets no field injection after construction; its
    // only input is the scoped network component.
    this.walledGardenCheckerProvider = ServiceFactory.create(MembersInjectors.noOp(), networkComponentProvider);
    // The listener list is built from the context and passed to the tracker broadcaster, which
    // many later injectors and factories receive.
    this.purchaseListenersProvider = ServiceListFactory.create(builder.serviceModule, contextProvider);
    this.trackerBroadcasterProvider = TrackerBroadcasterFactory.create(builder.serviceModule, contextProvider, purchaseListenersProvider);
    // The intent factory feeds the boot receiver and notification center injectors further down.
    this.intentFactoryProvider = NavigatorProviderFactory.create(builder.navigationModule);
    this.firebaseInstanceHandlerProvider = FirebaseInstanceHandlerProviderFactory.create(builder.firebaseInstanceHandlerModule, contextProvider);
    this.apiComponentProvider = DoubleCheck.provider(ApiComponentFactory.create(builder.apiClientModule, contextProvider, converterFactoryProvider));
    this.sharedPreferencesProvider = SharedPreferencesFactory.create(builder.appContextModule);
    // Not wrapped in DoubleCheck, yet ProvidersModule caches its AppPreferences, so every get()
    // through SettingsStoreFactory returns the object made on the first call.
    this.settingsProvider = SettingsStoreFactory.create(builder.providersModule, contextProvider, sharedPreferencesProvider, objectMapperProvider);
    this.loginStoreProvider = LoginStoreProviderFactory.create(builder.providersModule, contextProvider, settingsProvider);
    // This fetcher is unscoped, while profileFetcherProvider below is scoped; both are built from
    // the API component and the login store.
    this.userProfileFetcherProvider = UserProfileFetcherProviderFactory.create(builder.appComponentModule, contextProvider, apiComponentProvider, loginStoreProvider);
    // Scoped, so every BillingManager injected by this component shares one purchase storage.
    this.purchaseStoreProvider = DoubleCheck.provider(PurchaseStorageProviderFactory.create(builder.clientModule));
    this.billingManagerInjector = BillingManagerMembersInjector.create(trackerBroadcasterProvider, userProfileFetcherProvider, settingsProvider, loginStoreProvider, apiComponentProvider, purchaseStoreProvider);
    this.baseServiceInjector = BaseService_MembersInjector.create(trackerBroadcasterProvider, objectMapperProvider, apiComponentProvider, settingsProvider, loginStoreProvider);
    // appProvider comes from appContextModule like contextProvider, and its only consumer here is
    // the billing controller factory.
    this.appProvider = AppFactory.create(builder.appContextModule);
    this.billingControllerProvider = DoubleCheck.provider(BillingControllerFactory.create(builder.clientModule, appProvider));
    this.profileFetcherProvider = DoubleCheck.provider(ProfileFetcherProviderFactory.create(builder.appComponentModule, contextProvider, apiComponentProvider, trackerBroadcasterProvider, objectMapperProvider, loginStoreProvider));
    this.vpnMonitorStarterProvider = VpnMonitorStarterProviderFactory.create(builder.appComponentModule, contextProvider, apiComponentProvider, settingsProvider);
    // The BaseActivity injector takes six providers; the payment, subscription, connection and
    // welcome injectors in ActivityComponentImpl take the same six in the same order and then add
    // their own.
    this.activityInjector = BaseActivityMembersInjector.create(trackerBroadcasterProvider, billingControllerProvider, userProfileFetcherProvider, profileFetcherProvider, settingsProvider, vpnMonitorStarterProvider);
    this.analyticsTrackerProvider = DoubleCheck.provider(AnalyticsTrackerFactory.create(builder.analyticsTrackerModule, contextProvider));
    // The logout task is built from settings, the login store and the tracker broadcaster, all
    // assigned above.
    this.logoutTaskProvider = LogoutTaskFactory.create(builder.providersModule, contextProvider, settingsProvider, loginStoreProvider, trackerBroadcasterProvider);
    this.loginControllerProvider = LoginControllerProviderFactory.create(builder.appComponentModule, contextProvider, apiComponentProvider, trackerBroadcasterProvider, billingControllerProvider, loginStoreProvider);
    this.onBootReceiverInjector = OnBootReceiverInjector.create(settingsProvider, loginStoreProvider, intentFactoryProvider);
    this.notificationCenterInjector = NotificationCenter_MembersInjector.create(intentFactoryProvider);
    this.responseErrorInterceptorInjector = ResponseErrorInterceptorMembersInjector.create(trackerBroadcasterProvider);
    this.firebaseInjector = FirebaseServiceMembersInjector.create(apiComponentProvider);
    this.vpnServerProviderInjector = ApiVpnServerProviderInjector.create(apiComponentProvider);
    // Separate from notificationCenterInjector: this provider supplies a center to push handling,
    // VPN state notifications, the Wi-Fi monitor and the welcome screen, while that injector only
    // fills a center's fields from the intent factory.
    this.notificationCenterProvider = NotificationCenterProviderFactory.create(builder.notificationCenterModule, contextProvider);
    this.pushMessageHandlerInjector = PushMessageHandler_MembersInjector.create(profileFetcherProvider, notificationCenterProvider);
    this.supportTicketInjector = SupportTicketRequestData_MembersInjector.create(settingsProvider, loginStoreProvider);
    this.vpnListenerAdapterInjector = VpnListenerAdapter_MembersInjector.create(loginStoreProvider);
    this.vpnStateNotifierInjector = VpnStateNotifier_MembersInjector.create(notificationCenterProvider);
    this.wifiMonitorInjector = WifiMonitorServiceMembersInjector.create(trackerBroadcasterProvider, objectMapperProvider, apiComponentProvider, settingsProvider, loginStoreProvider, notificationCenterProvider);
    // The providers from here to the end feed only the injectors of ActivityComponentImpl; because
    // they live on this component, every activity component reuses them rather than creating its
    // own.
    this.supportTicketSubmitterProvider = SupportTicketSubmitterProviderFactory.create(builder.appComponentModule, contextProvider, apiComponentProvider);
    // The only scoped provider in this group, so all payment screens share one purchase controller
    // per application component.
    this.purchaseControllerProvider = DoubleCheck.provider(PurchaseControllerProviderFactory.create(builder.appComponentModule, contextProvider, apiComponentProvider));
    this.mailChangeControllerProvider = MailChangeControllerProviderFactory.create(builder.appComponentModule, contextProvider, apiComponentProvider, loginStoreProvider);
    this.passwordChangerProvider = PasswordChangerProviderFactory.create(builder.appComponentModule, contextProvider, apiComponentProvider, loginStoreProvider);
    this.logoutControllerProvider = LogoutControllerProviderFactory.create(builder.appComponentModule, contextProvider, apiComponentProvider, loginStoreProvider);
    this.registrationControllerProvider = RegistrationControllerProviderFactory.create(builder.appComponentModule, contextProvider, apiComponentProvider, trackerBroadcasterProvider, loginStoreProvider);
    this.passwordRecovererProvider = PasswordRecovererProviderFactory.create(builder.appComponentModule, contextProvider, apiComponentProvider);
    this.mailNotificationsControllerProvider = MailNotificationsControllerProviderFactory.create(builder.appComponentModule, contextProvider, apiComponentProvider, loginStoreProvider);
    this.supportEmailIntentFactoryProvider = SupportEmailIntentFactoryProviderFactory.create(builder.appComponentModule, contextProvider, apiComponentProvider, settingsProvider);
  }

  /**
   * Each call goes through the provider; the checker is not wrapped in DoubleCheck, so whether the
   * same object comes back depends on ServiceFactory.
   */
  @Override
  public ApiWalledGardenChecker walledGardenChecker() {
    return walledGardenCheckerProvider.get();
  }

  @Override
  public TrackerBroadcaster trackerBroadcaster() {
    return trackerBroadcasterProvider.get();
  }

  @Override
  public FirebaseInstanceHandler firebaseInstanceHandler() {
    return firebaseInstanceHandlerProvider.get();
  }

  /**
   * Fills an existing BillingManager's fields; a repeat call reads each provider again, so scoped
   * values stay the same while unscoped ones follow their factory.
   */
  @Override
  public void inject(BillingManager target) {
    billingManagerInjector.injectMembers(target);
  }

  @Override
  public void inject(BaseService target) {
    baseServiceInjector.injectMembers(target);
  }

  @Override
  public void inject(BaseActivity target) {
    activityInjector.injectMembers(target);
  }

  /**
   * Scoped provider, so every call returns the same tracker for this component.
   */
  @Override
  public GoogleAnalyticsTracker analyticsTracker() {
    return analyticsTrackerProvider.get();
  }

  /**
   * Returns the same object on each call because ProvidersModule caches it after the first
   * creation.
   */
  @Override
  public AppPreferences settings() {
    return settingsProvider.get();
  }

  @Override
  public AppPreferences.LogoutTask logoutTask() {
    return logoutTaskProvider.get();
  }

  @Override
  public AppPreferences.LoginStore loginStore() {
    return loginStoreProvider.get();
  }

  @Override
  public void inject(OnBootReceiver target) {
    onBootReceiverInjector.injectMembers(target);
  }

  @Override
  public void inject(NotificationCenter target) {
    notificationCenterInjector.injectMembers(target);
  }

  @Override
  public void inject(ResponseErrorInterceptor target) {
    responseErrorInterceptorInjector.injectMembers(target);
  }

  @Override
  public void inject(FcmPushRegistrar target) {
    firebaseInjector.injectMembers(target);
  }

  @Override
  public void inject(ApiVpnServerProvider target) {
    vpnServerProviderInjector.injectMembers(target);
  }

  @Override
  public void inject(PushMessageHandler target) {
    pushMessageHandlerInjector.injectMembers(target);
  }

  /**
   * Scoped provider, so this is the same fetcher that the activity and push handler injectors
   * receive.
   */
  @Override
  public ProfileFetcher profileFetcher() {
    return profileFetcherProvider.get();
  }

  @Override
  public void inject(SupportTicketRequestData target) {
    supportTicketInjector.injectMembers(target);
  }

  @Override
  public void inject(VpnListenerAdapter target) {
    vpnListenerAdapterInjector.injectMembers(target);
  }

  @Override
  public void inject(VpnStateNotifier target) {
    vpnStateNotifierInjector.injectMembers(target);
  }

  @Override
  public void inject(WifiMonitorService target) {
    wifiMonitorInjector.injectMembers(target);
  }

  /**
   * Each call creates a new ActivityComponentImpl, which rebuilds its 17 injectors; they wrap this
   * component's providers, so objects held by scoped providers are shared across every activity
   * component.
   */
  @Override
  public ActivityComponent activityComponent() {
    return new ActivityComponentImpl();
  }

  /**
   * Holds the eleven modules passed to the factories; only appContextModule has a setter, so the
   * rest are always the defaults created in build().
   */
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
    private AnalyticsTrackerModule analyticsTrackerModule;
    private NotificationCenterModule notificationCenterModule;

    private Builder() {
    }

    /**
     * Throws IllegalStateException without appContextModule, because the context, shared
     * preferences and application providers come from it. Any module still null is created and
     * stored in this builder, so calling build() twice yields two components that share the same
     * module instances, including ProvidersModule's cached preferences.
     */
    public ApplicationComponent build() {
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
      if (analyticsTrackerModule == null) {
        this.analyticsTrackerModule = new AnalyticsTrackerModule();
      }
      if (notificationCenterModule == null) {
        this.notificationCenterModule = new NotificationCenterModule();
      }
      return new DaggerAppComponent(this);
    }

    /**
     * Preconditions.checkNotNull throws NullPointerException for null, so a missing module is
     * reported either here or later in build().
     */
    public Builder appContextModule(final AppContextModule appContextModule) {
      this.appContextModule = Preconditions.checkNotNull(appContextModule);
      return this;
    }
  }

  /**
   * Non-static inner class: it reads the enclosing component's provider fields directly, so it is
   * created only through activityComponent() on a built component.
   */
  private final class ActivityComponentImpl implements ActivityComponent {
    private MembersInjector<BaseFragment> baseFragmentInjector;
    private MembersInjector<MainActivity> mainActivityInjector;
    private MembersInjector<SubscriptionPaymentActivity> subscriptionPaymentActivityInjector;
    private MembersInjector<SettingsActivity.PreferencesFragment> preferencesFragmentInjector;
    private MembersInjector<AbstractSubscriptionActivity.PurchaseFailedDialogFragment> purchaseFailedDialogInjector;
    private MembersInjector<ChangeMailDialog> changeMailDialogInjector;
    private MembersInjector<ChangePasswordDialog> changePasswordDialogInjector;
    private MembersInjector<SignOutDialogFragment> signOutDialogInjector;
    private MembersInjector<RegisterFragment> registerFragmentInjector;
    private MembersInjector<SignInFragment> signInFragmentInjector;
    private MembersInjector<ForgotPasswordDialogFragment> forgotPasswordDialogInjector;
    private MembersInjector<AccountFragment> accountFragmentInjector;
    private MembersInjector<FeedbackFragment> feedbackFragmentInjector;
    private MembersInjector<SubscriptionActivity> subscriptionActivityInjector;
    private MembersInjector<ConnectionActivity> connectionActivityInjector;
    private MembersInjector<WelcomeActivity> welcomeActivityInjector;
    private MembersInjector<DeepLinkActivity> deepLinkActivityInjector;

    private ActivityComponentImpl() {
      initialize();
    }

    /**
     * Every provider used here was assigned in the outer initialize, so, unlike there, these lines
     * do not depend on each other's order.
     */
    @SuppressWarnings("unchecked")
    private void initialize() {
      // Tracker, ticket submitter and settings are also the first three arguments for the
      // register, sign-in, account and feedback injectors below.
      this.baseFragmentInjector = BaseFragmentMembersInjector.create(trackerBroadcasterProvider, supportTicketSubmitterProvider, settingsProvider);
      this.mainActivityInjector = MainActivityInjector.create(settingsProvider, loginStoreProvider);
      // Takes the BaseActivity injector's six providers plus the scoped purchase controller.
      this.subscriptionPaymentActivityInjector = SubscriptionPaymentActivityInjector.create(trackerBroadcasterProvider, billingControllerProvider, userProfileFetcherProvider, profileFetcherProvider, settingsProvider, vpnMonitorStarterProvider, purchaseControllerProvider);
      this.preferencesFragmentInjector = SettingsActivityInjector.create(vpnMonitorStarterProvider, settingsProvider);
      this.purchaseFailedDialogInjector = PurchaseFailedDialogFragmentMembersInjector.create(settingsProvider);
      this.changeMailDialogInjector = ChangeMailDialogMembersInjector.create(mailChangeControllerProvider);
      this.changePasswordDialogInjector = ChangePasswordDialogMembersInjector.create(passwordChangerProvider, loginStoreProvider);
      this.signOutDialogInjector = SignOutDialogFragment_MembersInjector.create(logoutControllerProvider);
      this.registerFragmentInjector = RegisterFragmentMembersInjector.create(trackerBroadcasterProvider, supportTicketSubmitterProvider, settingsProvider, registrationControllerProvider);
      this.signInFragmentInjector = SignInFragmentMembersInjector.create(trackerBroadcasterProvider, supportTicketSubmitterProvider, settingsProvider, loginControllerProvider, loginStoreProvider);
      this.forgotPasswordDialogInjector = ForgotPasswordDialogFragment_MembersInjector.create(passwordRecovererProvider);
      this.accountFragmentInjector = AccountFragmentMembersInjector.create(trackerBroadcasterProvider, supportTicketSubmitterProvider, settingsProvider, mailNotificationsControllerProvider, logoutTaskProvider, loginStoreProvider);
      this.feedbackFragmentInjector = FeedbackFragment_MembersInjector.create(trackerBroadcasterProvider, supportTicketSubmitterProvider, settingsProvider, loginStoreProvider, supportEmailIntentFactoryProvider);
      // Subscription and connection screens receive identical lists, the base six plus the login
      // store; the welcome screen below also adds the notification center.
      this.subscriptionActivityInjector = SubscriptionActivityInjector.create(trackerBroadcasterProvider, billingControllerProvider, userProfileFetcherProvider, profileFetcherProvider, settingsProvider, vpnMonitorStarterProvider, loginStoreProvider);
      this.connectionActivityInjector = ConnectionActivityInjector.create(trackerBroadcasterProvider, billingControllerProvider, userProfileFetcherProvider, profileFetcherProvider, settingsProvider, vpnMonitorStarterProvider, loginStoreProvider);
      this.welcomeActivityInjector = WelcomeActivityInjector.create(trackerBroadcasterProvider, billingControllerProvider, userProfileFetcherProvider, profileFetcherProvider, settingsProvider, vpnMonitorStarterProvider, loginStoreProvider, notificationCenterProvider);
      // Like MainActivity, the deep-link screen gets only settings and the login store, not the
      // base six.
      this.deepLinkActivityInjector = DeepLinkActivityInjector.create(settingsProvider, loginStoreProvider);
    }

    /**
     * Each inject below hands the target to the injector built in initialize for that exact type.
     */
    @Override
    public void inject(BaseFragment target) {
      baseFragmentInjector.injectMembers(target);
    }

    @Override
    public void inject(MainActivity target) {
      mainActivityInjector.injectMembers(target);
    }

    @Override
    public void inject(SubscriptionPaymentActivity target) {
      subscriptionPaymentActivityInjector.injectMembers(target);
    }

    @Override
    public void inject(SettingsActivity.PreferencesFragment target) {
      preferencesFragmentInjector.injectMembers(target);
    }

    @Override
    public void inject(AbstractSubscriptionActivity.PurchaseFailedDialogFragment target) {
      purchaseFailedDialogInjector.injectMembers(target);
    }

    @Override
    public void inject(ChangeMailDialog target) {
      changeMailDialogInjector.injectMembers(target);
    }

    @Override
    public void inject(ChangePasswordDialog target) {
      changePasswordDialogInjector.injectMembers(target);
    }

    @Override
    public void inject(SignOutDialogFragment target) {
      signOutDialogInjector.injectMembers(target);
    }

    @Override
    public void inject(RegisterFragment target) {
      registerFragmentInjector.injectMembers(target);
    }

    @Override
    public void inject(SignInFragment target) {
      signInFragmentInjector.injectMembers(target);
    }

    @Override
    public void inject(ForgotPasswordDialogFragment target) {
      forgotPasswordDialogInjector.injectMembers(target);
    }

    @Override
    public void inject(AccountFragment target) {
      accountFragmentInjector.injectMembers(target);
    }

    @Override
    public void inject(FeedbackFragment target) {
      feedbackFragmentInjector.injectMembers(target);
    }

    @Override
    public void inject(SubscriptionActivity target) {
      subscriptionActivityInjector.injectMembers(target);
    }

    @Override
    public void inject(ConnectionActivity target) {
      connectionActivityInjector.injectMembers(target);
    }

    @Override
    public void inject(WelcomeActivity target) {
      welcomeActivityInjector.injectMembers(target);
    }

    @Override
    public void inject(DeepLinkActivity target) {
      deepLinkActivityInjector.injectMembers(target);
    }
  }
}
