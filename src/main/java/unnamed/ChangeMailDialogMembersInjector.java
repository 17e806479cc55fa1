/*
 * Sets the dialog's presenter from a provider on each inject; a null dialog throws
 * NullPointerException, and the constructor's null check is a Java assert that runs only with
 * assertions enabled.
 */
package unnamed;

import dagger.MembersInjector;
import javax.inject.Provider;

public final class ChangeMailDialogMembersInjector implements MembersInjector<ChangeMailDialog> {
  private final Provider<MailChangeController> presenterProvider;

  @Override
  public void injectMembers(ChangeMailDialog instance) {
    inject(instance);
  }

  public ChangeMailDialogMembersInjector(Provider<MailChangeController> presenterProvider) {
    assert presenterProvider != null;
    this.presenterProvider = presenterProvider;
  }

  public static MembersInjector<ChangeMailDialog> create(Provider<MailChangeController> presenterProvider) {
      return new ChangeMailDialogMembersInjector(presenterProvider);
  }

  public void inject(ChangeMailDialog instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.presenter = presenterProvider.get();
  }
}
