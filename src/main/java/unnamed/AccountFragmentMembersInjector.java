/*
 * Fills every injected field of an AccountFragment from six providers: the three it inherits from
 * BaseFragment and its own notification, logout and account-data fields. Providers are stored at
 * construction and each is asked for a value on every inject, so the scope of each binding decides
 * whether fragments share instances.
 */
package unnamed;

import com.calrator.androidclient.util.AppPreferences;
import dagger.MembersInjector;
import javax.inject.Provider;

public final class AccountFragmentMembersInjector implements MembersInjector<AccountFragment> {
  private final Provider<TrackerBroadcaster> trackerProvider;
  private final Provider<SupportTicketSubmitter> supportTicketSubmitterProvider;
  private final Provider<AppPreferences> settingsProvider;
  private final Provider<MailNotificationsController> mailNotificationsControllerProvider;
  /**
   * Names differ from the target fields: sessionProvider fills logoutTask and accountInfoProvider
   * fills loginStore.
   */
  private final Provider<AppPreferences.LogoutTask> sessionProvider;
  private final Provider<AppPreferences.LoginStore> accountInfoProvider;

  @Override
  public void injectMembers(AccountFragment instance) {
    inject(instance);
  }

  public AccountFragmentMembersInjector(Provider<TrackerBroadcaster> trackerProvider, Provider<SupportTicketSubmitter> supportTicketSubmitterProvider, Provider<AppPreferences> settingsProvider, Provider<MailNotificationsController> mailNotificationsControllerProvider, Provider<AppPreferences.LogoutTask> sessionProvider, Provider<AppPreferences.LoginStore> accountInfoProvider) {
    // These null checks are Java asserts, so they run only when assertions are enabled; otherwise
    // a null provider is stored and fails at the first inject.
    assert trackerProvider != null;
    this.trackerProvider = trackerProvider;
    assert supportTicketSubmitterProvider != null;
    this.supportTicketSubmitterProvider = supportTicketSubmitterProvider;
    assert settingsProvider != null;
    this.settingsProvider = settingsProvider;
    assert mailNotificationsControllerProvider != null;
    this.mailNotificationsControllerProvider = mailNotificationsControllerProvider;
    assert sessionProvider != null;
    this.sessionProvider = sessionProvider;
    assert accountInfoProvider != null;
    this.accountInfoProvider = accountInfoProvider;
  }

  /**
   * Static factory taking the same arguments in the same order as the constructor, returned as the
   * interface type.
   */
  public static MembersInjector<AccountFragment> create(Provider<TrackerBroadcaster> trackerProvider, Provider<SupportTicketSubmitter> supportTicketSubmitterProvider, Provider<AppPreferences> settingsProvider, Provider<MailNotificationsController> mailNotificationsControllerProvider, Provider<AppPreferences.LogoutTask> sessionProvider, Provider<AppPreferences.LoginStore> accountInfoProvider) {
      return new AccountFragmentMembersInjector(trackerProvider, supportTicketSubmitterProvider, settingsProvider, mailNotificationsControllerProvider, sessionProvider, accountInfoProvider);
  }

  /**
   * A null instance throws NullPointerException before any field is touched. get() is called once
   * per field on every inject.
   */
  public void inject(AccountFragment instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Also assigns BaseFragment's protected fields, which is allowed because both classes share
    // the package.
    instance.trackerBroadcaster = trackerProvider.get();
    instance.supportTicketSubmitter = supportTicketSubmitterProvider.get();
    instance.settings = settingsProvider.get();
    instance.mailNotificationsController = mailNotificationsControllerProvider.get();
    instance.logoutTask = sessionProvider.get();
    instance.loginStore = accountInfoProvider.get();
  }
}
