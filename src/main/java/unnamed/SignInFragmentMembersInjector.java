/*
 * Assigns SignInFragment's dependencies from five providers, passed either to the constructor or
 * to create, which builds the same object. injectMembers only forwards to injectSignInFragment,
 * which rejects a null fragment and then fills the fields in a fixed order.
 */
package unnamed;

import com.calrator.androidclient.util.AppPreferences;
import dagger.MembersInjector;
import javax.inject.Provider;

/**
 * Fills SignInFragment's injected fields: first the three providers shared with BaseFragment, then
 * loginController and loginStore.
 */
public final class SignInFragmentMembersInjector implements MembersInjector<SignInFragment> {

    private final Provider<TrackerBroadcaster> trackerProvider;

    private final Provider<SupportTicketSubmitter> submitterProvider;

    private final Provider<AppPreferences> preferencesProvider;

    private final Provider<LoginController> loginControllerProvider;

    private final Provider<AppPreferences.LoginStore> loginStoreProvider;

    @Override
    public void injectMembers(SignInFragment signInFragment) {
        injectSignInFragment(signInFragment);
    }

    public SignInFragmentMembersInjector(Provider<TrackerBroadcaster> trackerProvider,
                                         Provider<SupportTicketSubmitter> submitterProvider,
                                         Provider<AppPreferences> preferencesProvider,
                                         Provider<LoginController> loginControllerProvider,
                                         Provider<AppPreferences.LoginStore> loginStoreProvider)
    {
        // Each assert is checked only when Java assertions are enabled; without them, a null
        // provider is accepted here and fails later when get() is called on it.
        assert trackerProvider != null;
        this.trackerProvider = trackerProvider;
        assert submitterProvider != null;
        this.submitterProvider = submitterProvider;
        assert preferencesProvider != null;
        this.preferencesProvider = preferencesProvider;
        assert loginControllerProvider != null;
        this.loginControllerProvider = loginControllerProvider;
        assert loginStoreProvider != null;
        this.loginStoreProvider = loginStoreProvider;
    }

    public static MembersInjector<SignInFragment> create(
            Provider<TrackerBroadcaster> trackerProvider,
            Provider<SupportTicketSubmitter> submitterProvider,
            Provider<AppPreferences> preferencesProvider,
            Provider<LoginController> loginControllerProvider,
            Provider<AppPreferences.LoginStore> loginStoreProvider)
    {
        return new SignInFragmentMembersInjector(trackerProvider, submitterProvider,
                preferencesProvider, loginControllerProvider, loginStoreProvider);
    }

    public void injectSignInFragment(SignInFragment instance) {
        // The null check comes before any provider is used, so a failed call leaves no field
        // half-assigned.
        if (instance == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        }
        // These are the same static helpers RegisterFragmentMembersInjector calls, so both
        // fragments receive the shared BaseFragment fields in the same way.
        BaseFragmentMembersInjector.injectTrackerBroadcaster(instance, trackerProvider);
        BaseFragmentMembersInjector.injectSupportTicketSubmitter(instance, submitterProvider);
        BaseFragmentMembersInjector.injectSettings(instance, preferencesProvider);
        // These two fields are package-private in SignInFragment, which is why they can be
        // assigned directly. Each get() runs on every injection, and what it returns depends on
        // the provider's binding.
        instance.loginController = loginControllerProvider.get();
        instance.loginStore = loginStoreProvider.get();
    }
}
