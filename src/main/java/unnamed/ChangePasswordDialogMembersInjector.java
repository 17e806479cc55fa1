/*
 * Sets the two injected fields of a ChangePasswordDialog from providers, with one provider call
 * per field on each inject.
 */
package unnamed;

import com.calrator.androidclient.util.AppPreferences;
import dagger.MembersInjector;
import javax.inject.Provider;

/**
 * Sets presenter and loginStore. loginStore must be in place before onCreateDialog reads
 * getWebLogin. A null instance throws NullPointerException.
 */
public final class ChangePasswordDialogMembersInjector implements MembersInjector<ChangePasswordDialog> {
  /**
   * presenterProvider fills presenter and accountInfoProvider fills loginStore.
   */
  private final Provider<PasswordChanger> presenterProvider;
  private final Provider<AppPreferences.LoginStore> accountInfoProvider;

  @Override
  public void injectMembers(ChangePasswordDialog instance) {
    inject(instance);
  }

  public ChangePasswordDialogMembersInjector(Provider<PasswordChanger> presenterProvider, Provider<AppPreferences.LoginStore> accountInfoProvider) {
    // Java asserts, checked only when assertions are enabled.
    assert presenterProvider != null;
    this.presenterProvider = presenterProvider;
    assert accountInfoProvider != null;
    this.accountInfoProvider = accountInfoProvider;
  }

  /**
   * Static factory taking the same arguments in the same order as the constructor.
   */
  public static MembersInjector<ChangePasswordDialog> create(Provider<PasswordChanger> presenterProvider, Provider<AppPreferences.LoginStore> accountInfoProvider) {
      return new ChangePasswordDialogMembersInjector(presenterProvider, accountInfoProvider);
  }

  public void inject(ChangePasswordDialog instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.presenter = presenterProvider.get();
    instance.loginStore = accountInfoProvider.get();
  }
}
