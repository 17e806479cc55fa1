package unnamed;

import com.calrator.androidclient.util.AppPreferences;
import dagger.MembersInjector;
import javax.inject.Provider;

/**
 * Sets the three BaseFragment fields. The static inject methods each set one field and skip the
 * null check on the instance.
 */
public final class BaseFragmentMembersInjector implements MembersInjector {
  private final Provider<TrackerBroadcaster> dataServiceProvider;
  private final Provider<SupportTicketSubmitter> preferenceStoreProvider;
  private final Provider<AppPreferences> accountSourceProvider;

  @Override
  public void injectMembers(Object instance) {
    inject((BaseFragment) instance);
  }

  public BaseFragmentMembersInjector(Provider<TrackerBroadcaster> dataServiceProvider, Provider<SupportTicketSubmitter> preferenceStoreProvider, Provider<AppPreferences> accountSourceProvider) {
    // Asserts run only with assertions enabled; otherwise nulls pass through.
    assert dataServiceProvider != null;
    this.dataServiceProvider = dataServiceProvider;
    assert preferenceStoreProvider != null;
    this.preferenceStoreProvider = preferenceStoreProvider;
    assert accountSourceProvider != null;
    this.accountSourceProvider = accountSourceProvider;
  }

  public static MembersInjector<BaseFragment> create(Provider<TrackerBroadcaster> dataServiceProvider, Provider<SupportTicketSubmitter> preferenceStoreProvider, Provider<AppPreferences> accountSourceProvider) {
      return new BaseFragmentMembersInjector(dataServiceProvider, preferenceStoreProvider, accountSourceProvider);
  }

  public void inject(BaseFragment instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.dataService = dataServiceProvider.get();
    instance.preferenceStore = preferenceStoreProvider.get();
    instance.accountSource = accountSourceProvider.get();
  }

  /**
   * A null instance throws NullPointerException on the assignment.
   */
  public static void injectDataService(BaseFragment instance, Provider<TrackerBroadcaster> dataServiceProvider) {
    instance.dataService = dataServiceProvider.get();
  }

  public static void injectPreferenceStore(BaseFragment instance, Provider<SupportTicketSubmitter> preferenceStoreProvider) {
    instance.preferenceStore = preferenceStoreProvider.get();
  }

  public static void injectAccountSource(BaseFragment instance, Provider<AppPreferences> accountSourceProvider) {
    instance.accountSource = accountSourceProvider.get();
  }
}
