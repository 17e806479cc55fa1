/*
 * Copies eight provider-supplied dependencies into a WelcomeActivity. Six go to BaseActivity
 * members through BaseActivityMembersInjector's static helpers, and two are read with get() and
 * stored directly in the activity's package-private fields. create is the factory entry point, and
 * injectMembers delegates to injectWelcomeActivity. An instance keeps only provider references, so
 * each injection asks the providers again rather than reusing earlier values.
 */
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
  /**
   * All eight provider fields are final and set once in the constructor, so one injector can be
   * reused for many activities.
   */
  private final Provider<TrackerBroadcaster> trackerBroadcasterProvider;

  private final Provider<BillingController> billingControllerProvider;

  private final Provider<UserProfileFetcher> userProfileFetcherProvider;

  private final Provider<ProfileFetcher> profileFetcherProvider;

  private final Provider<AppPreferences> settingsProvider;

  private final Provider<VpnMonitorStarter> vpnMonitorStarterProvider;

  private final Provider<AppPreferences.LoginStore> loginStoreProvider;

  private final Provider<NotificationCenter> notificationCenterProvider;

  public WelcomeActivityInjector(
      Provider<TrackerBroadcaster> trackerBroadcasterProvider,
      Provider<BillingController> billingControllerProvider,
      Provider<UserProfileFetcher> userProfileFetcherProvider,
      Provider<ProfileFetcher> profileFetcherProvider,
      Provider<AppPreferences> settingsProvider,
      Provider<VpnMonitorStarter> vpnMonitorStarterProvider,
      Provider<AppPreferences.LoginStore> loginStoreProvider,
      Provider<NotificationCenter> notificationCenterProvider) {  
    // These asserts run only when Java assertions are enabled. Otherwise a null provider surfaces
    // later, when injection uses it.
    assert trackerBroadcasterProvider != null;
    this.trackerBroadcasterProvider = trackerBroadcasterProvider;
    assert billingControllerProvider != null;
    this.billingControllerProvider = billingControllerProvider;
    assert userProfileFetcherProvider != null;
    this.userProfileFetcherProvider = userProfileFetcherProvider;
    assert profileFetcherProvider != null;
    this.profileFetcherProvider = profileFetcherProvider;
    assert settingsProvider != null;
    this.settingsProvider = settingsProvider;
    assert vpnMonitorStarterProvider != null;
    this.vpnMonitorStarterProvider = vpnMonitorStarterProvider;
    assert loginStoreProvider != null;
    this.loginStoreProvider = loginStoreProvider;
    assert notificationCenterProvider != null;
    this.notificationCenterProvider = notificationCenterProvider;
  }

  /**
   * This static factory returns the same object as the constructor, typed as the MembersInjector
   * interface.
   */
  public static MembersInjector<WelcomeActivity> create(
      Provider<TrackerBroadcaster> trackerBroadcasterProvider,
      Provider<BillingController> billingControllerProvider,
      Provider<UserProfileFetcher> userProfileFetcherProvider,
      Provider<ProfileFetcher> profileFetcherProvider,
      Provider<AppPreferences> settingsProvider,
      Provider<VpnMonitorStarter> vpnMonitorStarterProvider,
      Provider<AppPreferences.LoginStore> loginStoreProvider,
      Provider<NotificationCenter> notificationCenterProvider) {  
    return new WelcomeActivityInjector(
        trackerBroadcasterProvider, billingControllerProvider, userProfileFetcherProvider, profileFetcherProvider, settingsProvider, vpnMonitorStarterProvider, loginStoreProvider, notificationCenterProvider);
  }


  @Override
  public void injectMembers(WelcomeActivity instance) {
    injectWelcomeActivity(instance);
  }

  public void injectWelcomeActivity(WelcomeActivity instance) {
    // A null activity is rejected before any provider is read, so no dependency gets created for
    // it.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // The helpers receive the provider rather than a value, so when each get() happens is up to
    // them.
    BaseActivityMembersInjector.injectTrackerBroadcaster(instance, trackerBroadcasterProvider);
    BaseActivityMembersInjector.injectBillingClient(instance, billingControllerProvider);
    BaseActivityMembersInjector.injectUserProfileFetcher(instance, userProfileFetcherProvider);
    BaseActivityMembersInjector.injectProfileFetcher(instance, profileFetcherProvider);
    BaseActivityMembersInjector.injectSettings(instance, settingsProvider);
    BaseActivityMembersInjector.injectVpnMonitorStarter(instance, vpnMonitorStarterProvider);
    // onCreate reads these two fields later: loginStore in showSignInIfNeeded and
    // notificationCenter for cancelAll.
    instance.loginStore = loginStoreProvider.get();
    instance.notificationCenter = notificationCenterProvider.get();
  }
}
