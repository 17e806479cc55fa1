package unnamed;

import com.calrator.androidclient.util.AppPreferences;

/**
 * Sets AccountFragment's own three fields and also the three BaseFragment fields, each from its
 * own provider.
 */
public final class AccountFragmentMembersInjector implements wb {
  private final yv<TrackerBroadcaster> trackerProvider;
  private final yv<SupportTicketSubmitter> dataServiceProvider;
  private final yv<AppPreferences> accountSourceProvider;
  private final yv<MailNotificationsController> settingsProvider;
  private final yv<AppPreferences.LogoutTask> sessionProvider;
  private final yv<AppPreferences.LoginStore> accountInfoProvider;

  @Override
  public void injectMembers(Object instance) {
    inject((AccountFragment) instance);
  }

  public AccountFragmentMembersInjector(yv<TrackerBroadcaster> trackerProvider, yv<SupportTicketSubmitter> dataServiceProvider, yv<AppPreferences> accountSourceProvider, yv<MailNotificationsController> settingsProvider, yv<AppPreferences.LogoutTask> sessionProvider, yv<AppPreferences.LoginStore> accountInfoProvider) {
    // Asserts run only when assertions are enabled; otherwise a null provider is stored and fails
    // at the first inject.
    assert trackerProvider != null;
    this.trackerProvider = trackerProvider;
    assert dataServiceProvider != null;
    this.dataServiceProvider = dataServiceProvider;
    assert accountSourceProvider != null;
    this.accountSourceProvider = accountSourceProvider;
    assert settingsProvider != null;
    this.settingsProvider = settingsProvider;
    assert sessionProvider != null;
    this.sessionProvider = sessionProvider;
    assert accountInfoProvider != null;
    this.accountInfoProvider = accountInfoProvider;
  }

  public static wb<AccountFragment> create(yv<TrackerBroadcaster> trackerProvider, yv<SupportTicketSubmitter> dataServiceProvider, yv<AppPreferences> accountSourceProvider, yv<MailNotificationsController> settingsProvider, yv<AppPreferences.LogoutTask> sessionProvider, yv<AppPreferences.LoginStore> accountInfoProvider) {
      return new AccountFragmentMembersInjector(trackerProvider, dataServiceProvider, accountSourceProvider, settingsProvider, sessionProvider, accountInfoProvider);
  }

  /**
   * A null instance throws NullPointerException before any field is touched. b() is called once
   * per field on every inject.
   */
  public void inject(AccountFragment instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // The field names differ from the provider names; the pairing follows the field types declared
    // in BaseFragment.
    instance.dataService = trackerProvider.b();
    instance.preferenceStore = dataServiceProvider.b();
    instance.accountSource = accountSourceProvider.b();
    instance.settings = settingsProvider.b();
    instance.accountSession = sessionProvider.b();
    instance.accountInfo = accountInfoProvider.b();
  }
}
