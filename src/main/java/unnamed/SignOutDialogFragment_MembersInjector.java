/*
 * Dagger members injector that sets SignOutDialogFragment.signOutPresenter from a LogoutController
 * provider. A null target throws NullPointerException, and the constructor's null check is an
 * assert, active only when assertions are enabled.
 */
package unnamed;

import dagger.MembersInjector;
import javax.inject.Provider;

public final class SignOutDialogFragment_MembersInjector
    implements MembersInjector<SignOutDialogFragment> {
  private final Provider<LogoutController> presenterProvider;

  public SignOutDialogFragment_MembersInjector(Provider<LogoutController> presenterProvider) {
    assert presenterProvider != null;
    this.presenterProvider = presenterProvider;
  }

  public static MembersInjector<SignOutDialogFragment> create(
      Provider<LogoutController> presenterProvider) {
    return new SignOutDialogFragment_MembersInjector(presenterProvider);
  }

  @Override
  public void injectMembers(SignOutDialogFragment instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.signOutPresenter = presenterProvider.get();
  }
}
