/*
 * Supplies VpnStateNotifier's NotificationCenter. injectMembers rejects a null target, then reads
 * the provider once per call, so which center instance the notifier gets depends on the provider's
 * scope.
 */
package unnamed;

import dagger.MembersInjector;
import javax.inject.Provider;

public final class VpnStateNotifier_MembersInjector implements MembersInjector<VpnStateNotifier> {
  private final Provider<NotificationCenter> notificationCenterProvider;

  public VpnStateNotifier_MembersInjector(
      Provider<NotificationCenter> notificationCenterProvider) {
      // Enforced only when assertions are enabled.
      assert notificationCenterProvider != null;
      this.notificationCenterProvider=notificationCenterProvider;
  }

  public static MembersInjector<VpnStateNotifier> create(
      Provider<NotificationCenter> notificationCenterProvider) {
    return new VpnStateNotifier_MembersInjector(notificationCenterProvider);
  }

  @Override
  public void injectMembers(VpnStateNotifier instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Must run before any state event arrives, since every handler path uses notificationCenter.
    instance.notificationCenter = notificationCenterProvider.get();
  }
}
