package unnamed;

/**
 * Sets presenter from its provider. A null instance throws NullPointerException before the
 * assignment.
 */
public final class ChangeMailDialogMembersInjector implements wb {
  private final yv<MailChangeController> presenterProvider;

  @Override
  public void injectMembers(Object instance) {
    inject((ChangeMailDialog) instance);
  }

  public ChangeMailDialogMembersInjector(yv<MailChangeController> presenterProvider) {
    assert presenterProvider != null;
    this.presenterProvider = presenterProvider;
  }

  public static wb<ChangeMailDialog> create(yv<MailChangeController> presenterProvider) {
      return new ChangeMailDialogMembersInjector(presenterProvider);
  }

  public void inject(ChangeMailDialog instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.presenter = presenterProvider.b();
  }
}
