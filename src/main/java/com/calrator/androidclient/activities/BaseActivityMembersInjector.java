package com.calrator.androidclient.activities;

import com.calrator.androidclient.util.AppPreferences;
import com.calrator.androidclient.util.UserProfileFetcher;
import com.calrator.androidclient.util.VpnMonitorStarter;

import unnamed.BillingController;
import unnamed.ProfileFetcher;
import unnamed.TrackerBroadcaster;
import dagger.MembersInjector;
import javax.inject.Provider;

/**
 * Assigns the six injected fields of BaseActivity, each from its own provider.
 */
public final class BaseActivityMembersInjector implements MembersInjector<BaseActivity> {
  private final Provider<TrackerBroadcaster> eventBusRegistrarProvider;

  private final Provider<BillingController> billingClientProvider;

  private final Provider<UserProfileFetcher> connectionCheckerProvider;

  private final Provider<ProfileFetcher> subscriptionManagerProvider;

  private final Provider<AppPreferences> productStoreProvider;

  private final Provider<VpnMonitorStarter> loggerProvider;

  public BaseActivityMembersInjector(
      Provider<TrackerBroadcaster> eventBusRegistrarProvider,
      Provider<BillingController> billingClientProvider,
      Provider<UserProfileFetcher> connectionCheckerProvider,
      Provider<ProfileFetcher> subscriptionManagerProvider,
      Provider<AppPreferences> productStoreProvider,
      Provider<VpnMonitorStarter> loggerProvider) {  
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

  public static MembersInjector<BaseActivity> create(
      Provider<TrackerBroadcaster> eventBusRegistrarProvider,
      Provider<BillingController> billingClientProvider,
      Provider<UserProfileFetcher> connectionCheckerProvider,
      Provider<ProfileFetcher> subscriptionManagerProvider,
      Provider<AppPreferences> productStoreProvider,
      Provider<VpnMonitorStarter> loggerProvider) {  return new BaseActivityMembersInjector(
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
    instance.eventBusRegistrar = eventBusRegistrarProvider.get();
    instance.billingClient = billingClientProvider.get();
    instance.connectionChecker = connectionCheckerProvider.get();
    instance.subscriptionManager = subscriptionManagerProvider.get();
    instance.productStore = productStoreProvider.get();
    instance.logger = loggerProvider.get();
  }

  /**
   * Each static setter assigns one field and leaves the others unchanged. It does not check the
   * instance for null.
   */
  public static void injectEventBusRegistrar(
      BaseActivity instance, Provider<TrackerBroadcaster> eventBusRegistrarProvider) {
    instance.eventBusRegistrar = eventBusRegistrarProvider.get();
  }

  public static void injectBillingClient(
      BaseActivity instance, Provider<BillingController> billingClientProvider) {
    instance.billingClient = billingClientProvider.get();
  }

  public static void injectConnectionChecker(
      BaseActivity instance, Provider<UserProfileFetcher> connectionCheckerProvider) {
    instance.connectionChecker = connectionCheckerProvider.get();
  }

  public static void injectSubscriptionManager(
      BaseActivity instance, Provider<ProfileFetcher> subscriptionManagerProvider) {
    instance.subscriptionManager = subscriptionManagerProvider.get();
  }

  public static void injectProductStore(
      BaseActivity instance, Provider<AppPreferences> productStoreProvider) {
    instance.productStore = productStoreProvider.get();
  }

  public static void injectLogger(
      BaseActivity instance, Provider<VpnMonitorStarter> loggerProvider) {
    instance.logger = loggerProvider.get();
  }
}
