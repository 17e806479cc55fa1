package unnamed;

import com.calrator.androidclient.util.AppPreferences;

/**
 * Sets the three BaseFragment fields. The static inject methods each set one field and skip the
 * null check on the instance.
 */
public final class BaseFragmentMembersInjector implements wb {
  private final yv<TrackerBroadcaster> dataServiceProvider;
  private final yv<SupportTicketSubmitter> preferenceStoreProvider;
  private final yv<AppPreferences> accountSourceProvider;

  @Override
  public void injectMembers(Object instance) {
    inject((BaseFragment) instance);
  }

  public BaseFragmentMembersInjector(yv<TrackerBroadcaster> dataServiceProvider, yv<SupportTicketSubmitter> preferenceStoreProvider, yv<AppPreferences> accountSourceProvider) {
    // Asserts run only with assertions enabled; otherwise nulls pass through.
    assert dataServiceProvider != null;
    this.dataServiceProvider = dataServiceProvider;
    assert preferenceStoreProvider != null;
    this.preferenceStoreProvider = preferenceStoreProvider;
    assert accountSourceProvider != null;
    this.accountSourceProvider = accountSourceProvider;
  }

  public static wb<BaseFragment> create(yv<TrackerBroadcaster> dataServiceProvider, yv<SupportTicketSubmitter> preferenceStoreProvider, yv<AppPreferences> accountSourceProvider) {
      return new BaseFragmentMembersInjector(dataServiceProvider, preferenceStoreProvider, accountSourceProvider);
  }

  public void inject(BaseFragment instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.dataService = dataServiceProvider.b();
    instance.preferenceStore = preferenceStoreProvider.b();
    instance.accountSource = accountSourceProvider.b();
  }

  /**
   * A null instance throws NullPointerException on the assignment.
   */
  public static void injectDataService(BaseFragment instance, yv<TrackerBroadcaster> dataServiceProvider) {
    instance.dataService = dataServiceProvider.b();
  }

  public static void injectPreferenceStore(BaseFragment instance, yv<SupportTicketSubmitter> preferenceStoreProvider) {
    instance.preferenceStore = preferenceStoreProvider.b();
  }

  public static void injectAccountSource(BaseFragment instance, yv<AppPreferences> accountSourceProvider) {
    instance.accountSource = accountSourceProvider.b();
  }
}
