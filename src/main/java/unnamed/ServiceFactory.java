package unnamed;

import dagger.MembersInjector;
import javax.inject.Provider;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;

/**
 * Builds a WalledGardenChecker2 from the component provider, then lets memberInjector fill its
 * injected fields. Each get() creates a new instance.
 */
public final class ServiceFactory implements Factory<WalledGardenChecker2> {
  private final MembersInjector<WalledGardenChecker2> memberInjector;
  private final Provider<NetworkComponent> componentProvider;

  public ServiceFactory(
      MembersInjector<WalledGardenChecker2> memberInjector,
      Provider<NetworkComponent> componentProvider) {
    // Assertions are checked only when enabled at runtime.
    assert memberInjector != null;
    this.memberInjector = memberInjector;
    assert componentProvider != null;
    this.componentProvider = componentProvider;
  }

  @Override
  public WalledGardenChecker2 get() {
    return MembersInjectors.injectMembers(
        memberInjector,
        new WalledGardenChecker2(componentProvider.get()));
  }

  public static Factory<WalledGardenChecker2> create(
      MembersInjector<WalledGardenChecker2> memberInjector,
      Provider<NetworkComponent> componentProvider) {
    return new ServiceFactory(memberInjector, componentProvider);
  }
}
