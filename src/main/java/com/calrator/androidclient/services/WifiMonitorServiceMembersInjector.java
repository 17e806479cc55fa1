package com.calrator.androidclient.services;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.calrator.androidclient.util.AppPreferences;

import unnamed.ApiComponent;
import unnamed.BaseService_MembersInjector;
import unnamed.NotificationCenter;
import unnamed.TrackerBroadcaster;
import unnamed.wb;
import unnamed.yv;

/**
 * Injects the BaseService members and notificationHelper into WifiMonitorService.
 */
public final class WifiMonitorServiceMembersInjector implements wb<WifiMonitorService> {
  private final yv<TrackerBroadcaster> settings;

  private final yv<ObjectMapper> objectMapper;

  private final yv<ApiComponent> dataProvider;

  private final yv<AppPreferences> preferences;

  private final yv<AppPreferences.LoginStore> preferencesFactory;

  private final yv<NotificationCenter> notificationHelperProvider;

  public WifiMonitorServiceMembersInjector(yv<TrackerBroadcaster> settings, yv<ObjectMapper> objectMapper, yv<ApiComponent> dataProvider, yv<AppPreferences> preferences, yv<AppPreferences.LoginStore> preferencesFactory, yv<NotificationCenter> notificationHelperProvider) {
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

  public static wb<WifiMonitorService> create(yv<TrackerBroadcaster> settings, yv<ObjectMapper> objectMapper, yv<ApiComponent> dataProvider, yv<AppPreferences> preferences, yv<AppPreferences.LoginStore> preferencesFactory, yv<NotificationCenter> notificationHelperProvider) {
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
    instance.notificationHelper = notificationHelperProvider.b();
  }
}
