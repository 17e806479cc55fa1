/*
 * Supplies NotificationCenter's launch intent factory. injectMembers rejects a null target, then
 * reads the provider once per call and writes launchIntentProvider, which the center's constructor
 * needs before it builds its open-app intent.
 */
package unnamed;

import com.core.androidclient.util.IntentFactory;
import dagger.MembersInjector;
import javax.inject.Provider;

public final class NotificationCenter_MembersInjector implements MembersInjector<NotificationCenter> {
  private final Provider<IntentFactory> launchIntentProviderProvider;

  public NotificationCenter_MembersInjector(
      Provider<IntentFactory> launchIntentProviderProvider) {
      // Checked only when assertions are enabled.
      assert launchIntentProviderProvider != null;
      this.launchIntentProviderProvider=launchIntentProviderProvider;
  }

  public static MembersInjector<NotificationCenter> create(
      Provider<IntentFactory> launchIntentProviderProvider) {
    return new NotificationCenter_MembersInjector(launchIntentProviderProvider);
  }

  @Override
  public void injectMembers(NotificationCenter instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.launchIntentProvider = launchIntentProviderProvider.get();
  }
}
