package unnamed;

import com.core.androidclient.util.IntentFactory;
import dagger.MembersInjector;
import javax.inject.Provider;

/**
 * Sets launchIntentProvider, which the NotificationCenter constructor needs before it creates its
 * pending intents.
 */
public final class NotificationCenter_MembersInjector implements MembersInjector<NotificationCenter> {
  private final Provider<IntentFactory> distributionProvider;

  public NotificationCenter_MembersInjector(
      Provider<IntentFactory> distributionProvider) {
      assert distributionProvider != null;
      this.distributionProvider=distributionProvider;
  }

  public static MembersInjector<NotificationCenter> create(
      Provider<IntentFactory> distributionProvider) {
    return new NotificationCenter_MembersInjector(distributionProvider);
  }

  @Override
  public void injectMembers(NotificationCenter instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Runs inside the constructor's inject call, before createPendingIntents reads the field.
    instance.launchIntentProvider = distributionProvider.get();
  }
}
