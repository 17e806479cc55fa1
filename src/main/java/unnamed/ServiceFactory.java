/*
 * The constructor argument is supplied first and field injection runs afterwards, so the
 * constructor cannot rely on fields that memberInjector sets. The asserts check for non-null
 * providers only when Java assertions are enabled. create is a static shorthand for the
 * constructor.
 */
package unnamed;

import dagger.MembersInjector;
import javax.inject.Provider;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;

/**
 * Builds an ApiWalledGardenChecker from the component provider, then lets memberInjector fill its
 * injected fields. Each get() creates a new instance.
 */
public final class ServiceFactory implements Factory<ApiWalledGardenChecker> {
  private final MembersInjector<ApiWalledGardenChecker> memberInjector;
  private final Provider<NetworkComponent> componentProvider;

  public ServiceFactory(
      MembersInjector<ApiWalledGardenChecker> memberInjector,
      Provider<NetworkComponent> componentProvider) {
    assert memberInjector != null;
    this.memberInjector = memberInjector;
    assert componentProvider != null;
    this.componentProvider = componentProvider;
  }

  @Override
  public ApiWalledGardenChecker get() {
    // The NetworkComponent is fetched from its provider on every get call, so sharing depends on
    // that provider.
    return MembersInjectors.injectMembers(
        memberInjector,
        new ApiWalledGardenChecker(componentProvider.get()));
  }

  public static Factory<ApiWalledGardenChecker> create(
      MembersInjector<ApiWalledGardenChecker> memberInjector,
      Provider<NetworkComponent> componentProvider) {
    return new ServiceFactory(memberInjector, componentProvider);
  }
}
