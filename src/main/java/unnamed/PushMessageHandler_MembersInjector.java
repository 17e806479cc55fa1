/*
 * Supplies PushMessageHandler's profile fetcher and notification center from two providers; the
 * handler's constructor runs it through the application component.
 */
package unnamed;

import dagger.MembersInjector;
import javax.inject.Provider;

public final class PushMessageHandler_MembersInjector implements MembersInjector<PushMessageHandler> {
  private final Provider<ProfileFetcher> profileFetcherProvider;

  private final Provider<NotificationCenter> notificationCenterProvider;

  public PushMessageHandler_MembersInjector(
      Provider<ProfileFetcher> profileFetcherProvider,
      Provider<NotificationCenter> notificationCenterProvider) {
      // Null providers are caught here only when assertions are enabled.
      assert profileFetcherProvider != null;
      this.profileFetcherProvider=profileFetcherProvider;
      assert notificationCenterProvider != null;
      this.notificationCenterProvider=notificationCenterProvider;
  }

  public static MembersInjector<PushMessageHandler> create(
      Provider<ProfileFetcher> profileFetcherProvider,
      Provider<NotificationCenter> notificationCenterProvider) {
    return new PushMessageHandler_MembersInjector(profileFetcherProvider, notificationCenterProvider);
  }

  @Override
  public void injectMembers(PushMessageHandler instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Each call reads both providers again, and the handler's methods need both fields set before
    // they are used.
    instance.profileFetcher = profileFetcherProvider.get();
    instance.notificationCenter = notificationCenterProvider.get();
  }
}
