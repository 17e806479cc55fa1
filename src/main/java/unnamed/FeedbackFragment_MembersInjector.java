/*
 * Dagger members injector that fills five FeedbackFragment fields from providers. Each
 * injectMembers call asks every provider for a value, so whether instances are shared depends on
 * the providers' scopes.
 */
package unnamed;

import com.calrator.androidclient.util.AppPreferences;
import com.calrator.androidclient.util.AppPreferences.LoginStore;

import dagger.MembersInjector;
import javax.inject.Provider;

public final class FeedbackFragment_MembersInjector implements MembersInjector<FeedbackFragment> {
  private final Provider<TrackerBroadcaster> trackerBroadcasterProvider;
  private final Provider<SupportTicketSubmitter> feedbackProvider;
  private final Provider<AppPreferences> settingsProvider;
  private final Provider<LoginStore> accountInfoProvider;
  private final Provider<SupportEmailIntentFactory> senderProvider;

  public FeedbackFragment_MembersInjector(
      Provider<TrackerBroadcaster> trackerBroadcasterProvider,
      Provider<SupportTicketSubmitter> feedbackProvider,
      Provider<AppPreferences> settingsProvider,
      Provider<LoginStore> accountInfoProvider,
      Provider<SupportEmailIntentFactory> senderProvider) {
    // assert runs only when assertions are enabled; with them off, a null provider is stored and
    // fails later, at injectMembers.
    assert trackerBroadcasterProvider != null;
    this.trackerBroadcasterProvider = trackerBroadcasterProvider;
    assert feedbackProvider != null;
    this.feedbackProvider = feedbackProvider;
    assert settingsProvider != null;
    this.settingsProvider = settingsProvider;
    assert accountInfoProvider != null;
    this.accountInfoProvider = accountInfoProvider;
    assert senderProvider != null;
    this.senderProvider = senderProvider;
  }

  /**
   * Static factory equivalent to calling the constructor with the same five providers.
   */
  public static MembersInjector<FeedbackFragment> create(
      Provider<TrackerBroadcaster> trackerBroadcasterProvider,
      Provider<SupportTicketSubmitter> feedbackProvider,
      Provider<AppPreferences> settingsProvider,
      Provider<LoginStore> accountInfoProvider,
      Provider<SupportEmailIntentFactory> senderProvider) {
    return new FeedbackFragment_MembersInjector(
        trackerBroadcasterProvider, feedbackProvider, settingsProvider, accountInfoProvider, senderProvider);
  }

  @Override
  public void injectMembers(FeedbackFragment instance) {
    // A null target is rejected with a NullPointerException before any provider is asked.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Provider names differ from field names: feedbackProvider feeds supportTicketSubmitter,
    // accountInfoProvider feeds loginStore, and senderProvider feeds feedbackSender.
    instance.trackerBroadcaster = trackerBroadcasterProvider.get();
    instance.supportTicketSubmitter = feedbackProvider.get();
    instance.settings = settingsProvider.get();
    instance.loginStore = accountInfoProvider.get();
    instance.feedbackSender = senderProvider.get();
  }
}
