package unnamed;

import com.calrator.androidclient.util.AppPreferences;
import com.calrator.androidclient.util.AppPreferences.LoginStore;

import dagger.MembersInjector;
import javax.inject.Provider;

/**
 * Fills the five injected fields of FeedbackFragment, calling get() on every provider for each
 * injection.
 */
public final class FeedbackFragment_MembersInjector implements MembersInjector<FeedbackFragment> {
  private final Provider<TrackerBroadcaster> supportProvider;
  private final Provider<SupportTicketSubmitter> feedbackProvider;
  private final Provider<AppPreferences> accountProvider;
  private final Provider<LoginStore> accountInfoProvider;
  private final Provider<SupportEmailIntentFactory> senderProvider;

  public FeedbackFragment_MembersInjector(
      Provider<TrackerBroadcaster> supportProvider,
      Provider<SupportTicketSubmitter> feedbackProvider,
      Provider<AppPreferences> accountProvider,
      Provider<LoginStore> accountInfoProvider,
      Provider<SupportEmailIntentFactory> senderProvider) {
    // These checks run only with JVM assertions enabled. Otherwise a null provider fails later, in
    // injectMembers.
    assert supportProvider != null;
    this.supportProvider = supportProvider;
    assert feedbackProvider != null;
    this.feedbackProvider = feedbackProvider;
    assert accountProvider != null;
    this.accountProvider = accountProvider;
    assert accountInfoProvider != null;
    this.accountInfoProvider = accountInfoProvider;
    assert senderProvider != null;
    this.senderProvider = senderProvider;
  }

  public static MembersInjector<FeedbackFragment> create(
      Provider<TrackerBroadcaster> supportProvider,
      Provider<SupportTicketSubmitter> feedbackProvider,
      Provider<AppPreferences> accountProvider,
      Provider<LoginStore> accountInfoProvider,
      Provider<SupportEmailIntentFactory> senderProvider) {
    return new FeedbackFragment_MembersInjector(
        supportProvider, feedbackProvider, accountProvider, accountInfoProvider, senderProvider);
  }

  @Override
  public void injectMembers(FeedbackFragment instance) {
    // A null target fails with this explicit message rather than on the first field write.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.trackerBroadcaster = supportProvider.get();
    instance.supportTicketSubmitter = feedbackProvider.get();
    instance.settings = accountProvider.get();
    instance.loginStore = accountInfoProvider.get();
    instance.feedbackSender = senderProvider.get();
  }
}
