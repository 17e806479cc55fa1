package com.calrator.androidclient.activities.welcome;

import com.calrator.androidclient.activities.BaseActivityMembersInjector;
import com.calrator.androidclient.util.AppPreferences;
import com.calrator.androidclient.util.UserProfileFetcher;
import com.calrator.androidclient.util.VpnMonitorStarter;

import dagger.MembersInjector;
import javax.inject.Provider;

import unnamed.BillingController;
import unnamed.NotificationCenter;
import unnamed.ProfileFetcher;
import unnamed.TrackerBroadcaster;

/**
 * Fills WelcomeActivity's dependencies: the BaseActivity members first, then loginStore and
 * notificationCenter.
 */
public final class WelcomeActivityInjector implements MembersInjector<WelcomeActivity> {
  private final Provider<TrackerBroadcaster> analyticsProvider;

  private final Provider<BillingController> preferencesProvider;

  private final Provider<UserProfileFetcher> apiConfigProvider;

  private final Provider<ProfileFetcher> profileProvider;

  private final Provider<AppPreferences> userSessionProvider;

  private final Provider<VpnMonitorStarter> appPreferencesProvider;

  private final Provider<AppPreferences.LoginStore> userSessionFactoryProvider;

  private final Provider<NotificationCenter> serverProviderProvider;

  /**
   * The assert checks run only when assertions are enabled. Otherwise a null provider is accepted
   * and stored here.
   */
  public WelcomeActivityInjector(
      Provider<TrackerBroadcaster> analyticsProvider,
      Provider<BillingController> preferencesProvider,
      Provider<UserProfileFetcher> apiConfigProvider,
      Provider<ProfileFetcher> profileProvider,
      Provider<AppPreferences> userSessionProvider,
      Provider<VpnMonitorStarter> appPreferencesProvider,
      Provider<AppPreferences.LoginStore> userSessionFactoryProvider,
      Provider<NotificationCenter> serverProviderProvider) {  
    assert analyticsProvider != null;
    this.analyticsProvider = analyticsProvider;
    assert preferencesProvider != null;
    this.preferencesProvider = preferencesProvider;
    assert apiConfigProvider != null;
    this.apiConfigProvider = apiConfigProvider;
    assert profileProvider != null;
    this.profileProvider = profileProvider;
    assert userSessionProvider != null;
    this.userSessionProvider = userSessionProvider;
    assert appPreferencesProvider != null;
    this.appPreferencesProvider = appPreferencesProvider;
    assert userSessionFactoryProvider != null;
    this.userSessionFactoryProvider = userSessionFactoryProvider;
    assert serverProviderProvider != null;
    this.serverProviderProvider = serverProviderProvider;
  }

  /**
   * All eight provider types are distinct, so arguments passed in the wrong order fail to compile.
   */
  public static MembersInjector<WelcomeActivity> create(
      Provider<TrackerBroadcaster> analyticsProvider,
      Provider<BillingController> preferencesProvider,
      Provider<UserProfileFetcher> apiConfigProvider,
      Provider<ProfileFetcher> profileProvider,
      Provider<AppPreferences> userSessionProvider,
      Provider<VpnMonitorStarter> appPreferencesProvider,
      Provider<AppPreferences.LoginStore> userSessionFactoryProvider,
      Provider<NotificationCenter> serverProviderProvider) {  
    return new WelcomeActivityInjector(
        analyticsProvider, preferencesProvider, apiConfigProvider, profileProvider, userSessionProvider, appPreferencesProvider, userSessionFactoryProvider, serverProviderProvider);
  }


  @Override
  public void injectMembers(WelcomeActivity instance) {
    injectWelcomeActivity(instance);
  }

  public void injectWelcomeActivity(WelcomeActivity instance) {
    // This check runs whether or not assertions are enabled.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Each provider is passed on as is; its get() call happens inside the injector it is passed
    // to.
    BaseActivityMembersInjector.injectTrackerBroadcaster(instance, analyticsProvider);
    BaseActivityMembersInjector.injectBillingClient(instance, preferencesProvider);
    BaseActivityMembersInjector.injectUserProfileFetcher(instance, apiConfigProvider);
    BaseActivityMembersInjector.injectProfileFetcher(instance, profileProvider);
    BaseActivityMembersInjector.injectSettings(instance, userSessionProvider);
    BaseActivityMembersInjector.injectVpnMonitorStarter(instance, appPreferencesProvider);
    // get() is called once per injection. These fields are package-private, so this same-package
    // class can assign them directly.
    instance.loginStore = userSessionFactoryProvider.get();
    instance.notificationCenter = serverProviderProvider.get();
  }
}
