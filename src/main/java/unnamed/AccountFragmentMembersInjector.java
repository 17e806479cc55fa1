package unnamed;

import com.calrator.androidclient.util.AppPreferences;
import dagger.MembersInjector;
import javax.inject.Provider;

/**
 * Sets AccountFragment's own three fields and also the three BaseFragment fields, each from its
 * own provider.
 */
public final class AccountFragmentMembersInjector implements MembersInjector {
  private final Provider<TrackerBroadcaster> trackerProvider;
  private final Provider<SupportTicketSubmitter> dataServiceProvider;
  private final Provider<AppPreferences> accountSourceProvider;
  private final Provider<MailNotificationsController> settingsProvider;
  private final Provider<AppPreferences.LogoutTask> sessionProvider;
  private final Provider<AppPreferences.LoginStore> accountInfoProvider;

  @Override
  public void injectMembers(Object instance) {
    inject((AccountFragment) instance);
  }

  public AccountFragmentMembersInjector(Provider<TrackerBroadcaster> trackerProvider, Provider<SupportTicketSubmitter> dataServiceProvider, Provider<AppPreferences> accountSourceProvider, Provider<MailNotificationsController> settingsProvider, Provider<AppPreferences.LogoutTask> sessionProvider, Provider<AppPreferences.LoginStore> accountInfoProvider) {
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

  public static MembersInjector<AccountFragment> create(Provider<TrackerBroadcaster> trackerProvider, Provider<SupportTicketSubmitter> dataServiceProvider, Provider<AppPreferences> accountSourceProvider, Provider<MailNotificationsController> settingsProvider, Provider<AppPreferences.LogoutTask> sessionProvider, Provider<AppPreferences.LoginStore> accountInfoProvider) {
      return new AccountFragmentMembersInjector(trackerProvider, dataServiceProvider, accountSourceProvider, settingsProvider, sessionProvider, accountInfoProvider);
  }

  /**
   * A null instance throws NullPointerException before any field is touched. get() is called once
   * per field on every inject.
   */
  public void inject(AccountFragment instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // The field names differ from the provider names; the pairing follows the field types declared
    // in BaseFragment.
    instance.trackerBroadcaster = trackerProvider.get();
    instance.supportTicketSubmitter = dataServiceProvider.get();
    instance.settings = accountSourceProvider.get();
    instance.mailNotificationsController = settingsProvider.get();
    instance.logoutTask = sessionProvider.get();
    instance.loginStore = accountInfoProvider.get();
  }
}
