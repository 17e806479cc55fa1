/*
 * MembersInjector for BaseActivity. It holds one Provider for each of the six injectable fields.
 * On injectMembers it takes a value from each provider and writes it straight into the activity's
 * fields. Each provider is passed to the constructor and checked with assert, which runs only when
 * assertions are enabled. The static injectX methods each set one field from a provider passed by
 * the caller.
 */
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
 * The direct field writes depend on this class sharing BaseActivity's package, because four of
 * those fields are package-private.
 */
public final class BaseActivityMembersInjector implements MembersInjector<BaseActivity> {
  private final Provider<TrackerBroadcaster> trackerBroadcasterProvider;

  private final Provider<BillingController> billingClientProvider;

  private final Provider<UserProfileFetcher> userProfileFetcherProvider;

  private final Provider<ProfileFetcher> profileFetcherProvider;

  private final Provider<AppPreferences> settingsProvider;

  private final Provider<VpnMonitorStarter> vpnMonitorStarterProvider;

  public BaseActivityMembersInjector(
      Provider<TrackerBroadcaster> trackerBroadcasterProvider,
      Provider<BillingController> billingClientProvider,
      Provider<UserProfileFetcher> userProfileFetcherProvider,
      Provider<ProfileFetcher> profileFetcherProvider,
      Provider<AppPreferences> settingsProvider,
      Provider<VpnMonitorStarter> vpnMonitorStarterProvider) {  
    // With assertions disabled these checks are skipped, so a null provider is stored and only
    // fails with NullPointerException when injection calls get().
    assert trackerBroadcasterProvider != null;
    this.trackerBroadcasterProvider = trackerBroadcasterProvider;  
    assert billingClientProvider != null;
    this.billingClientProvider = billingClientProvider;  
    assert userProfileFetcherProvider != null;
    this.userProfileFetcherProvider = userProfileFetcherProvider;  
    assert profileFetcherProvider != null;
    this.profileFetcherProvider = profileFetcherProvider;  
    assert settingsProvider != null;
    this.settingsProvider = settingsProvider;  
    assert vpnMonitorStarterProvider != null;
    this.vpnMonitorStarterProvider = vpnMonitorStarterProvider;
  }

  /**
   * Static factory taking the parameters in the same order as the constructor.
   */
  public static MembersInjector<BaseActivity> create(
      Provider<TrackerBroadcaster> trackerBroadcasterProvider,
      Provider<BillingController> billingClientProvider,
      Provider<UserProfileFetcher> userProfileFetcherProvider,
      Provider<ProfileFetcher> profileFetcherProvider,
      Provider<AppPreferences> settingsProvider,
      Provider<VpnMonitorStarter> vpnMonitorStarterProvider) {  return new BaseActivityMembersInjector(
        trackerBroadcasterProvider,
        billingClientProvider,
        userProfileFetcherProvider,
        profileFetcherProvider,
        settingsProvider,
        vpnMonitorStarterProvider);
  }

  @Override
  public void injectMembers(BaseActivity instance) {
    injectBaseActivity(instance);
  }

  /**
   * A null instance is rejected with NullPointerException. Otherwise get() is called once on each
   * provider per injection, so whatever a provider returns at that moment is what this activity
   * receives.
   */
  public void injectBaseActivity(BaseActivity instance) {  if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.trackerBroadcaster = trackerBroadcasterProvider.get();
    instance.billingClient = billingClientProvider.get();
    instance.userProfileFetcher = userProfileFetcherProvider.get();
    instance.profileFetcher = profileFetcherProvider.get();
    // settings and vpnMonitorStarter are protected, so subclasses outside the package can read
    // them as well.
    instance.settings = settingsProvider.get();
    instance.vpnMonitorStarter = vpnMonitorStarterProvider.get();
  }

  /**
   * Single-field variants: each calls get() on the given provider and assigns the result, with no
   * null check on the instance.
   */
  public static void injectTrackerBroadcaster(
      BaseActivity instance, Provider<TrackerBroadcaster> trackerBroadcasterProvider) {
    instance.trackerBroadcaster = trackerBroadcasterProvider.get();
  }

  public static void injectBillingClient(
      BaseActivity instance, Provider<BillingController> billingClientProvider) {
    instance.billingClient = billingClientProvider.get();
  }

  public static void injectUserProfileFetcher(
      BaseActivity instance, Provider<UserProfileFetcher> userProfileFetcherProvider) {
    instance.userProfileFetcher = userProfileFetcherProvider.get();
  }

  public static void injectProfileFetcher(
      BaseActivity instance, Provider<ProfileFetcher> profileFetcherProvider) {
    instance.profileFetcher = profileFetcherProvider.get();
  }

  public static void injectSettings(
      BaseActivity instance, Provider<AppPreferences> settingsProvider) {
    instance.settings = settingsProvider.get();
  }

  public static void injectVpnMonitorStarter(
      BaseActivity instance, Provider<VpnMonitorStarter> vpnMonitorStarterProvider) {
    instance.vpnMonitorStarter = vpnMonitorStarterProvider.get();
  }
}
