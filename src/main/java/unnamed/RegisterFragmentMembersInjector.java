/*
 * Injects RegisterFragment's dependencies from four providers. The three fields shared with
 * BaseFragment are set through BaseFragmentMembersInjector's static helpers, then presenter is set
 * from its own provider. create and the constructor build the same object, and injectMembers only
 * delegates to injectRegisterFragment.
 */
package unnamed;

import com.calrator.androidclient.util.AppPreferences;
import dagger.MembersInjector;
import javax.inject.Provider;

public final class RegisterFragmentMembersInjector implements MembersInjector<RegisterFragment> {

    private final Provider<TrackerBroadcaster> trackerProvider;

    private final Provider<SupportTicketSubmitter> submitterProvider;

    private final Provider<AppPreferences> preferencesProvider;

    private final Provider<RegistrationController> presenterProvider;

    @Override
    public void injectMembers(RegisterFragment registerFragment) {
        injectRegisterFragment(registerFragment);
    }

    public RegisterFragmentMembersInjector(Provider<TrackerBroadcaster> trackerProvider,
                                           Provider<SupportTicketSubmitter> submitterProvider,
                                           Provider<AppPreferences> preferencesProvider,
                                           Provider<RegistrationController> presenterProvider)
    {
        // These asserts run only when Java assertions are enabled; otherwise a null provider is
        // stored and fails at the first injection.
        assert trackerProvider != null;
        this.trackerProvider = trackerProvider;
        assert submitterProvider != null;
        this.submitterProvider = submitterProvider;
        assert preferencesProvider != null;
        this.preferencesProvider = preferencesProvider;
        assert presenterProvider != null;
        this.presenterProvider = presenterProvider;
    }

    public static MembersInjector<RegisterFragment> create(
            Provider<TrackerBroadcaster> trackerProvider,
            Provider<SupportTicketSubmitter> submitterProvider,
            Provider<AppPreferences> preferencesProvider,
            Provider<RegistrationController> presenterProvider)
    {
        return new RegisterFragmentMembersInjector(
                trackerProvider,
                submitterProvider,
                preferencesProvider,
                presenterProvider);
    }

    public void injectRegisterFragment(RegisterFragment instance) {
        // A null target fails fast with an explicit message before any provider is touched.
        if (instance == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        }
        // The shared BaseFragment fields are filled before presenter, in the same order
        // SignInFragmentMembersInjector uses.
        BaseFragmentMembersInjector.injectTrackerBroadcaster(instance, trackerProvider);
        BaseFragmentMembersInjector.injectSupportTicketSubmitter(instance, submitterProvider);
        BaseFragmentMembersInjector.injectSettings(instance, preferencesProvider);
        // get() is called on every injection, so what each fragment receives depends on how the
        // provider is bound, not on this class.
        instance.presenter = presenterProvider.get();
    }
}
