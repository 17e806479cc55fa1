package com.calrator.androidclient.services;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.calrator.androidclient.util.AppPreferences;

import unnamed.ApiComponent;
import unnamed.BaseService_MembersInjector;
import unnamed.NotificationCenter;
import unnamed.TrackerBroadcaster;
import dagger.MembersInjector;
import javax.inject.Provider;

/**
 * Injects the BaseService members and notificationHelper into WifiMonitorService.
 */
public final class WifiMonitorServiceMembersInjector implements MembersInjector<WifiMonitorService> {
  private final Provider<TrackerBroadcaster> trackerProvider;

  private final Provider<ObjectMapper> objectMapperProvider;

  private final Provider<ApiComponent> preferencesProvider;

  private final Provider<AppPreferences> productsManagerProvider;

  private final Provider<AppPreferences.LoginStore> productsListenerProvider;

  private final Provider<NotificationCenter> notificationHelperProvider;

  public WifiMonitorServiceMembersInjector(Provider<TrackerBroadcaster> trackerProvider, Provider<ObjectMapper> objectMapperProvider, Provider<ApiComponent> preferencesProvider, Provider<AppPreferences> productsManagerProvider, Provider<AppPreferences.LoginStore> productsListenerProvider, Provider<NotificationCenter> notificationHelperProvider) {
    // These asserts run only when assertions are enabled; otherwise null providers are stored as
    // they are.
    assert trackerProvider != null;
    this.trackerProvider = trackerProvider;
    assert objectMapperProvider != null;
    this.objectMapperProvider = objectMapperProvider;
    assert preferencesProvider != null;
    this.preferencesProvider = preferencesProvider;
    assert productsManagerProvider != null;
    this.productsManagerProvider = productsManagerProvider;
    assert productsListenerProvider != null;
    this.productsListenerProvider = productsListenerProvider;
    assert notificationHelperProvider != null;
    this.notificationHelperProvider = notificationHelperProvider;
  }

  public static MembersInjector<WifiMonitorService> create(Provider<TrackerBroadcaster> trackerProvider, Provider<ObjectMapper> objectMapperProvider, Provider<ApiComponent> preferencesProvider, Provider<AppPreferences> productsManagerProvider, Provider<AppPreferences.LoginStore> productsListenerProvider, Provider<NotificationCenter> notificationHelperProvider) {
    return new WifiMonitorServiceMembersInjector(trackerProvider, objectMapperProvider, preferencesProvider, productsManagerProvider, productsListenerProvider, notificationHelperProvider);
  }

  @Override
  public void injectMembers(WifiMonitorService instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    BaseService_MembersInjector.injectTracker(instance, trackerProvider);
    BaseService_MembersInjector.injectObjectMapper(instance, objectMapperProvider);
    BaseService_MembersInjector.injectPreferences(instance, preferencesProvider);
    BaseService_MembersInjector.injectProductsManager(instance, productsManagerProvider);
    BaseService_MembersInjector.injectProductsListener(instance, productsListenerProvider);
    instance.notificationHelper = notificationHelperProvider.get();
  }
}
