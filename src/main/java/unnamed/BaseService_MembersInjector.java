package unnamed;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.calrator.androidclient.util.AppPreferences;
import dagger.MembersInjector;
import javax.inject.Provider;

/**
 * Fills BaseService's five protected fields from their providers when the service is created.
 */
public final class BaseService_MembersInjector implements MembersInjector<BaseService> {
  private final Provider<TrackerBroadcaster> trackerProvider;

  private final Provider<ObjectMapper> objectMapperProvider;

  private final Provider<ApiComponent> preferencesProvider;

  private final Provider<AppPreferences>  productsManagerProvider;

  private final Provider<AppPreferences.LoginStore> productsListenerProvider;

  public BaseService_MembersInjector(
      Provider<TrackerBroadcaster> trackerProvider,
      Provider<ObjectMapper> objectMapperProvider,
      Provider<ApiComponent> preferencesProvider,
      Provider<AppPreferences>  productsManagerProvider,
      Provider<AppPreferences.LoginStore> productsListenerProvider) {
      // Null providers are caught only when assertions are enabled. With assertions off, a null
      // provider surfaces as a NullPointerException in injectMembers.
      assert trackerProvider != null;
      this.trackerProvider=trackerProvider;
      assert objectMapperProvider != null;
      this.objectMapperProvider=objectMapperProvider;
      assert preferencesProvider != null;
      this.preferencesProvider=preferencesProvider;
      assert productsManagerProvider != null;
      this.productsManagerProvider=productsManagerProvider;
      assert productsListenerProvider != null;
      this.productsListenerProvider=productsListenerProvider;
  }

  public static MembersInjector<BaseService> create(
      Provider<TrackerBroadcaster> trackerProvider,
      Provider<ObjectMapper> objectMapperProvider,
      Provider<ApiComponent> preferencesProvider,
      Provider<AppPreferences>  productsManagerProvider,
      Provider<AppPreferences.LoginStore> productsListenerProvider) {
    return new BaseService_MembersInjector(
        trackerProvider,
        objectMapperProvider,
        preferencesProvider,
        productsManagerProvider,
        productsListenerProvider);
  }

  @Override
  public void injectMembers(BaseService instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Each get() is independent, so the order of these assignments carries no dependency.
    instance.tracker = trackerProvider.get();
    instance.objectMapper = objectMapperProvider.get();
    instance.preferences = preferencesProvider.get();
    instance.productsManager = productsManagerProvider.get();
    instance.productsListener = productsListenerProvider.get();
  }

  /**
   * Each static injector sets a single field and leaves the others as they are. It has no null
   * check on instance, so a null instance throws NullPointerException.
   */
  public static void injectTracker(
      BaseService instance, Provider<TrackerBroadcaster> trackerProvider) {
    instance.tracker = trackerProvider.get();
  }

  public static void injectObjectMapper(
      BaseService instance, Provider<ObjectMapper> objectMapperProvider) {
    instance.objectMapper = objectMapperProvider.get();
  }

  public static void injectPreferences(
      BaseService instance, Provider<ApiComponent> preferencesProvider) {
    instance.preferences = preferencesProvider.get();
  }

  public static void injectProductsManager(
      BaseService instance, Provider<AppPreferences>  productsManagerProvider) {
    instance.productsManager = productsManagerProvider.get();
  }

  public static void injectProductsListener(
      BaseService instance, Provider<AppPreferences.LoginStore> productsListenerProvider) {
    instance.productsListener = productsListenerProvider.get();
  }
}
