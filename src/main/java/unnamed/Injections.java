package unnamed;

/**
 * Helpers for MembersInjector: inject and hand back the instance, and an injector that sets nothing.
 */
public final class Injections {
  private Injections() {
  }

  public static <T> T injectMembers(MembersInjector<T> injector, T instance) {
    injector.injectMembers(instance);
    return instance;
  }

  public static <T> MembersInjector<T> noOp() {
    return new MembersInjector<T>() {
      @Override
      public void injectMembers(T instance) {
        if (instance == null) {
          throw new NullPointerException("Cannot inject members into a null reference");
        }
      }
    };
  }
}
