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
  private final Provider<TrackerBroadcaster> settings;

  private final Provider<ObjectMapper> objectMapper;

  private final Provider<ApiComponent> dataProvider;

  private final Provider<AppPreferences> preferences;

  private final Provider<AppPreferences.LoginStore> preferencesFactory;

  private final Provider<NotificationCenter> notificationHelperProvider;

  public WifiMonitorServiceMembersInjector(Provider<TrackerBroadcaster> settings, Provider<ObjectMapper> objectMapper, Provider<ApiComponent> dataProvider, Provider<AppPreferences> preferences, Provider<AppPreferences.LoginStore> preferencesFactory, Provider<NotificationCenter> notificationHelperProvider) {
    // These asserts run only when assertions are enabled; otherwise null providers are stored as
    // they are.
    assert settings != null;
    this.settings = settings;
    assert objectMapper != null;
    this.objectMapper = objectMapper;
    assert dataProvider != null;
    this.dataProvider = dataProvider;
    assert preferences != null;
    this.preferences = preferences;
    assert preferencesFactory != null;
    this.preferencesFactory = preferencesFactory;
    assert notificationHelperProvider != null;
    this.notificationHelperProvider = notificationHelperProvider;
  }

  public static MembersInjector<WifiMonitorService> create(Provider<TrackerBroadcaster> settings, Provider<ObjectMapper> objectMapper, Provider<ApiComponent> dataProvider, Provider<AppPreferences> preferences, Provider<AppPreferences.LoginStore> preferencesFactory, Provider<NotificationCenter> notificationHelperProvider) {
    return new WifiMonitorServiceMembersInjector(settings, objectMapper, dataProvider, preferences, preferencesFactory, notificationHelperProvider);
  }

  @Override
  public void injectMembers(WifiMonitorService instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Field names do not match the targets: settings fills the tracker, dataProvider fills
    // preferences, preferences fills productsManager and preferencesFactory fills
    // productsListener.
    BaseService_MembersInjector.injectTracker(instance, settings);
    BaseService_MembersInjector.injectObjectMapper(instance, objectMapper);
    BaseService_MembersInjector.injectPreferences(instance, dataProvider);
    BaseService_MembersInjector.injectProductsManager(instance, preferences);
    BaseService_MembersInjector.injectProductsListener(instance, preferencesFactory);
    instance.notificationHelper = notificationHelperProvider.get();
  }
}
