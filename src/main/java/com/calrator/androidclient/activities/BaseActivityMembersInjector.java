package com.calrator.androidclient.activities;

import com.calrator.androidclient.util.AppPreferences;
import com.calrator.androidclient.util.UserProfileFetcher;
import com.calrator.androidclient.util.VpnMonitorStarter;

import unnamed.BillingController;
import unnamed.ProfileFetcher;
import unnamed.TrackerBroadcaster;
import unnamed.wb;
import unnamed.yv;

/**
 * Assigns the six injected fields of BaseActivity, each from its own provider.
 */
public final class BaseActivityMembersInjector implements wb<BaseActivity> {
  private final yv<TrackerBroadcaster> eventBusRegistrarProvider;

  private final yv<BillingController> billingClientProvider;

  private final yv<UserProfileFetcher> connectionCheckerProvider;

  private final yv<ProfileFetcher> subscriptionManagerProvider;

  private final yv<AppPreferences> productStoreProvider;

  private final yv<VpnMonitorStarter> loggerProvider;

  public BaseActivityMembersInjector(
      yv<TrackerBroadcaster> eventBusRegistrarProvider,
      yv<BillingController> billingClientProvider,
      yv<UserProfileFetcher> connectionCheckerProvider,
      yv<ProfileFetcher> subscriptionManagerProvider,
      yv<AppPreferences> productStoreProvider,
      yv<VpnMonitorStarter> loggerProvider) {  
    // These checks run only when assertions are enabled. Otherwise a null provider is stored and
    // fails on the first injection.
    assert eventBusRegistrarProvider != null;
    this.eventBusRegistrarProvider = eventBusRegistrarProvider;  
    assert billingClientProvider != null;
    this.billingClientProvider = billingClientProvider;  
    assert connectionCheckerProvider != null;
    this.connectionCheckerProvider = connectionCheckerProvider;  
    assert subscriptionManagerProvider != null;
    this.subscriptionManagerProvider = subscriptionManagerProvider;  
    assert productStoreProvider != null;
    this.productStoreProvider = productStoreProvider;  
    assert loggerProvider != null;
    this.loggerProvider = loggerProvider;
  }

  public static wb<BaseActivity> create(
      yv<TrackerBroadcaster> eventBusRegistrarProvider,
      yv<BillingController> billingClientProvider,
      yv<UserProfileFetcher> connectionCheckerProvider,
      yv<ProfileFetcher> subscriptionManagerProvider,
      yv<AppPreferences> productStoreProvider,
      yv<VpnMonitorStarter> loggerProvider) {  return new BaseActivityMembersInjector(
        eventBusRegistrarProvider,
        billingClientProvider,
        connectionCheckerProvider,
        subscriptionManagerProvider,
        productStoreProvider,
        loggerProvider);
  }

  @Override
  public void injectMembers(BaseActivity instance) {
    injectBaseActivity(instance);
  }

  /**
   * A null instance is rejected before any field is assigned.
   */
  public void injectBaseActivity(BaseActivity instance) {  if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // No assignment reads another field, so their order does not matter.
    instance.eventBusRegistrar = eventBusRegistrarProvider.b();
    instance.billingClient = billingClientProvider.b();
    instance.connectionChecker = connectionCheckerProvider.b();
    instance.subscriptionManager = subscriptionManagerProvider.b();
    instance.productStore = productStoreProvider.b();
    instance.logger = loggerProvider.b();
  }

  /**
   * Each static setter assigns one field and leaves the others unchanged. It does not check the
   * instance for null.
   */
  public static void injectEventBusRegistrar(
      BaseActivity instance, yv<TrackerBroadcaster> eventBusRegistrarProvider) {
    instance.eventBusRegistrar = eventBusRegistrarProvider.b();
  }

  public static void injectBillingClient(
      BaseActivity instance, yv<BillingController> billingClientProvider) {
    instance.billingClient = billingClientProvider.b();
  }

  public static void injectConnectionChecker(
      BaseActivity instance, yv<UserProfileFetcher> connectionCheckerProvider) {
    instance.connectionChecker = connectionCheckerProvider.b();
  }

  public static void injectSubscriptionManager(
      BaseActivity instance, yv<ProfileFetcher> subscriptionManagerProvider) {
    instance.subscriptionManager = subscriptionManagerProvider.b();
  }

  public static void injectProductStore(
      BaseActivity instance, yv<AppPreferences> productStoreProvider) {
    instance.productStore = productStoreProvider.b();
  }

  public static void injectLogger(
      BaseActivity instance, yv<VpnMonitorStarter> loggerProvider) {
    instance.logger = loggerProvider.b();
  }
}
