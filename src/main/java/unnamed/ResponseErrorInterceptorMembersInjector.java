/*
 * Dagger members injector that sets the errorReporter field of ResponseErrorInterceptor from its
 * provider; create is a static shorthand for the constructor. Every injectMembers call asks the
 * provider again, so the provider decides whether instances are shared.
 */
package unnamed;

import dagger.MembersInjector;
import javax.inject.Provider;

public final class ResponseErrorInterceptorMembersInjector implements MembersInjector<ResponseErrorInterceptor> {
  private final Provider<TrackerBroadcaster> errorReporterProvider;

  public ResponseErrorInterceptorMembersInjector(Provider<TrackerBroadcaster> errorReporterProvider) {
    assert errorReporterProvider != null;
    this.errorReporterProvider = errorReporterProvider;
  }

  @Override
  public void injectMembers(ResponseErrorInterceptor instance) {
    // A null instance throws NullPointerException rather than being skipped.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.errorReporter = errorReporterProvider.get();
  }

  public static MembersInjector<ResponseErrorInterceptor> create(Provider<TrackerBroadcaster> errorReporterProvider) {
    return new ResponseErrorInterceptorMembersInjector(errorReporterProvider);
  }
}
