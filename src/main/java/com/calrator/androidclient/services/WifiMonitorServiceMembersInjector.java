/*
 * Dagger members injector for WifiMonitorService that holds six providers. injectMembers rejects a
 * null instance. It then hands the five fields the service inherits from BaseService (tracker,
 * object mapper, API component, settings and login store) to BaseService_MembersInjector with
 * their providers. Finally it sets the service's own notificationHelper from its provider.
 */
package com.calrator.androidclient.services;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.calrator.androidclient.util.AppPreferences;

import unnamed.ApiComponent;
import unnamed.BaseService_MembersInjector;
import unnamed.NotificationCenter;
import unnamed.TrackerBroadcaster;
import dagger.MembersInjector;
import javax.inject.Provider;

public final class WifiMonitorServiceMembersInjector implements MembersInjector<WifiMonitorService> {
  private final Provider<TrackerBroadcaster> trackerProvider;

  private final Provider<ObjectMapper> objectMapperProvider;

  private final Provider<ApiComponent> apiComponentProvider;

  private final Provider<AppPreferences> settingsProvider;

  private final Provider<AppPreferences.LoginStore> loginStoreProvider;

  private final Provider<NotificationCenter> notificationHelperProvider;

  public WifiMonitorServiceMembersInjector(Provider<TrackerBroadcaster> trackerProvider, Provider<ObjectMapper> objectMapperProvider, Provider<ApiComponent> apiComponentProvider, Provider<AppPreferences> settingsProvider, Provider<AppPreferences.LoginStore> loginStoreProvider, Provider<NotificationCenter> notificationHelperProvider) {
    // Each assert runs only when assertions are enabled; otherwise a null provider is stored
    // without complaint.
    assert trackerProvider != null;
    this.trackerProvider = trackerProvider;
    assert objectMapperProvider != null;
    this.objectMapperProvider = objectMapperProvider;
    assert apiComponentProvider != null;
    this.apiComponentProvider = apiComponentProvider;
    assert settingsProvider != null;
    this.settingsProvider = settingsProvider;
    assert loginStoreProvider != null;
    this.loginStoreProvider = loginStoreProvider;
    assert notificationHelperProvider != null;
    this.notificationHelperProvider = notificationHelperProvider;
  }

  /**
   * Static factory with the same argument order as the constructor; it adds no checks of its own.
   */
  public static MembersInjector<WifiMonitorService> create(Provider<TrackerBroadcaster> trackerProvider, Provider<ObjectMapper> objectMapperProvider, Provider<ApiComponent> apiComponentProvider, Provider<AppPreferences> settingsProvider, Provider<AppPreferences.LoginStore> loginStoreProvider, Provider<NotificationCenter> notificationHelperProvider) {
    return new WifiMonitorServiceMembersInjector(trackerProvider, objectMapperProvider, apiComponentProvider, settingsProvider, loginStoreProvider, notificationHelperProvider);
  }

  @Override
  public void injectMembers(WifiMonitorService instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // The inherited fields are filled first and the service's own field last; the base injector
    // receives each provider rather than a value.
    BaseService_MembersInjector.injectTracker(instance, trackerProvider);
    BaseService_MembersInjector.injectObjectMapper(instance, objectMapperProvider);
    BaseService_MembersInjector.injectApiComponent(instance, apiComponentProvider);
    BaseService_MembersInjector.injectSettings(instance, settingsProvider);
    BaseService_MembersInjector.injectLoginStore(instance, loginStoreProvider);
    // Assigned directly, which works because the field is package-private and this class shares
    // the service's package; the value comes from a new get() call on each injection.
    instance.notificationHelper = notificationHelperProvider.get();
  }
}
