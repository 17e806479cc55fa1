/*
 * Dagger members injector that sets ForgotPasswordDialogFragment.recoveryService from its
 * provider, with one get() per injectMembers call, and throws NullPointerException for a null
 * target.
 */
package unnamed;

import dagger.MembersInjector;
import javax.inject.Provider;

public final class ForgotPasswordDialogFragment_MembersInjector
    implements MembersInjector<ForgotPasswordDialogFragment> {
  private final Provider<PasswordRecoverer> recoveryServiceProvider;

  public ForgotPasswordDialogFragment_MembersInjector(
      Provider<PasswordRecoverer> recoveryServiceProvider) {
    // Checked only when assertions are enabled.
    assert recoveryServiceProvider != null;
    this.recoveryServiceProvider = recoveryServiceProvider;
  }

  public static MembersInjector<ForgotPasswordDialogFragment> create(
      Provider<PasswordRecoverer> recoveryServiceProvider) {
    return new ForgotPasswordDialogFragment_MembersInjector(recoveryServiceProvider);
  }

  @Override
  public void injectMembers(ForgotPasswordDialogFragment instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.recoveryService = recoveryServiceProvider.get();
  }
}
