/*
 * Fills the five protected fields of a BaseService from five providers. The component builds this
 * injector through create. Each injectMembers call reads every provider once and writes the result
 * into the matching field, so a later call overwrites all five. The static inject methods each set
 * one field from a provider passed in per call.
 */
package unnamed;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.calrator.androidclient.util.AppPreferences;
import dagger.MembersInjector;
import javax.inject.Provider;

public final class BaseService_MembersInjector implements MembersInjector<BaseService> {
  private final Provider<TrackerBroadcaster> trackerProvider;

  private final Provider<ObjectMapper> objectMapperProvider;

  private final Provider<ApiComponent> apiComponentProvider;

  private final Provider<AppPreferences>  settingsProvider;

  private final Provider<AppPreferences.LoginStore> loginStoreProvider;

  public BaseService_MembersInjector(
      Provider<TrackerBroadcaster> trackerProvider,
      Provider<ObjectMapper> objectMapperProvider,
      Provider<ApiComponent> apiComponentProvider,
      Provider<AppPreferences>  settingsProvider,
      Provider<AppPreferences.LoginStore> loginStoreProvider) {
      // These asserts run only when assertions are enabled; otherwise a null provider is stored
      // and fails with NullPointerException at the first injection.
      assert trackerProvider != null;
      this.trackerProvider=trackerProvider;
      assert objectMapperProvider != null;
      this.objectMapperProvider=objectMapperProvider;
      assert apiComponentProvider != null;
      this.apiComponentProvider=apiComponentProvider;
      assert settingsProvider != null;
      this.settingsProvider=settingsProvider;
      assert loginStoreProvider != null;
      this.loginStoreProvider=loginStoreProvider;
  }

  public static MembersInjector<BaseService> create(
      Provider<TrackerBroadcaster> trackerProvider,
      Provider<ObjectMapper> objectMapperProvider,
      Provider<ApiComponent> apiComponentProvider,
      Provider<AppPreferences>  settingsProvider,
      Provider<AppPreferences.LoginStore> loginStoreProvider) {
    return new BaseService_MembersInjector(
        trackerProvider,
        objectMapperProvider,
        apiComponentProvider,
        settingsProvider,
        loginStoreProvider);
  }

  @Override
  public void injectMembers(BaseService instance) {
    // A null instance is rejected before any provider is read, so no provider is asked for a value
    // that would be thrown away.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Each get() asks the provider again, so whether two services share one tracker or mapper
    // depends on how that provider scopes its value.
    instance.tracker = trackerProvider.get();
    instance.objectMapper = objectMapperProvider.get();
    instance.apiComponent = apiComponentProvider.get();
    instance.settings = settingsProvider.get();
    instance.loginStore = loginStoreProvider.get();
  }

  /**
   * Sets only tracker and, unlike injectMembers, has no null check, so a null instance throws
   * NullPointerException on the assignment.
   */
  public static void injectTracker(
      BaseService instance, Provider<TrackerBroadcaster> trackerProvider) {
    instance.tracker = trackerProvider.get();
  }

  public static void injectObjectMapper(
      BaseService instance, Provider<ObjectMapper> objectMapperProvider) {
    instance.objectMapper = objectMapperProvider.get();
  }

  public static void injectApiComponent(
      BaseService instance, Provider<ApiComponent> apiComponentProvider) {
    instance.apiComponent = apiComponentProvider.get();
  }

  public static void injectSettings(
      BaseService instance, Provider<AppPreferences>  settingsProvider) {
    instance.settings = settingsProvider.get();
  }

  public static void injectLoginStore(
      BaseService instance, Provider<AppPreferences.LoginStore> loginStoreProvider) {
    instance.loginStore = loginStoreProvider.get();
  }
}
