package unnamed;

import com.calrator.androidclient.util.AppPreferences;

/**
 * Sets presenter and accountInfo. accountInfo must be in place before onCreateDialog reads
 * getWebLogin. A null instance throws NullPointerException.
 */
public final class ChangePasswordDialogMembersInjector implements wb {
  private final yv<PasswordChanger> presenterProvider;
  private final yv<AppPreferences.LoginStore> accountInfoProvider;

  @Override
  public void injectMembers(Object instance) {
    inject((ChangePasswordDialog) instance);
  }

  public ChangePasswordDialogMembersInjector(yv<PasswordChanger> presenterProvider, yv<AppPreferences.LoginStore> accountInfoProvider) {
    assert presenterProvider != null;
    this.presenterProvider = presenterProvider;
    assert accountInfoProvider != null;
    this.accountInfoProvider = accountInfoProvider;
  }

  public static wb<ChangePasswordDialog> create(yv<PasswordChanger> presenterProvider, yv<AppPreferences.LoginStore> accountInfoProvider) {
      return new ChangePasswordDialogMembersInjector(presenterProvider, accountInfoProvider);
  }

  public void inject(ChangePasswordDialog instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.presenter = presenterProvider.b();
    instance.accountInfo = accountInfoProvider.b();
  }
}
