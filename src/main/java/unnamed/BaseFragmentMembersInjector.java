/*
 * Fills the three shared fields of a BaseFragment from providers, either all at once through
 * inject or one at a time through the static methods. Each call asks its provider for a value, so
 * whether fragments share objects depends on how each binding is scoped.
 */
package unnamed;

import com.calrator.androidclient.util.AppPreferences;
import dagger.MembersInjector;
import javax.inject.Provider;

public final class BaseFragmentMembersInjector implements MembersInjector<BaseFragment> {
  private final Provider<TrackerBroadcaster> trackerBroadcasterProvider;
  private final Provider<SupportTicketSubmitter> supportTicketSubmitterProvider;
  private final Provider<AppPreferences> settingsProvider;

  @Override
  public void injectMembers(BaseFragment instance) {
    inject(instance);
  }

  public BaseFragmentMembersInjector(Provider<TrackerBroadcaster> trackerBroadcasterProvider, Provider<SupportTicketSubmitter> supportTicketSubmitterProvider, Provider<AppPreferences> settingsProvider) {
    // Java asserts, checked only when assertions are enabled.
    assert trackerBroadcasterProvider != null;
    this.trackerBroadcasterProvider = trackerBroadcasterProvider;
    assert supportTicketSubmitterProvider != null;
    this.supportTicketSubmitterProvider = supportTicketSubmitterProvider;
    assert settingsProvider != null;
    this.settingsProvider = settingsProvider;
  }

  public static MembersInjector<BaseFragment> create(Provider<TrackerBroadcaster> trackerBroadcasterProvider, Provider<SupportTicketSubmitter> supportTicketSubmitterProvider, Provider<AppPreferences> settingsProvider) {
      return new BaseFragmentMembersInjector(trackerBroadcasterProvider, supportTicketSubmitterProvider, settingsProvider);
  }

  /**
   * Throws NullPointerException on a null fragment before any field is assigned.
   */
  public void inject(BaseFragment instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.trackerBroadcaster = trackerBroadcasterProvider.get();
    instance.supportTicketSubmitter = supportTicketSubmitterProvider.get();
    instance.settings = settingsProvider.get();
  }

  /**
   * The static single-field setters have no null check of their own; a null instance throws
   * NullPointerException at the assignment.
   */
  public static void injectTrackerBroadcaster(BaseFragment instance, Provider<TrackerBroadcaster> trackerBroadcasterProvider) {
    instance.trackerBroadcaster = trackerBroadcasterProvider.get();
  }

  public static void injectSupportTicketSubmitter(BaseFragment instance, Provider<SupportTicketSubmitter> supportTicketSubmitterProvider) {
    instance.supportTicketSubmitter = supportTicketSubmitterProvider.get();
  }

  public static void injectSettings(BaseFragment instance, Provider<AppPreferences> settingsProvider) {
    instance.settings = settingsProvider.get();
  }
}
