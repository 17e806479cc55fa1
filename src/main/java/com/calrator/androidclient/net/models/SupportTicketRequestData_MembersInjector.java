/*
 * Fills SupportTicketRequestData's two injected fields from providers. injectMembers fetches a
 * value from each provider at call time and assigns it straight to the package-visible fields. The
 * static helpers each set a single field from a provider passed in.
 */
package com.calrator.androidclient.net.models;

import com.calrator.androidclient.util.AppPreferences;

import dagger.MembersInjector;
import javax.inject.Provider;

public final class SupportTicketRequestData_MembersInjector implements MembersInjector<SupportTicketRequestData> {
    private final Provider<AppPreferences> vpnShieldConfigProvider;
    private final Provider<AppPreferences.LoginStore> loginStoreProvider;

    public SupportTicketRequestData_MembersInjector(Provider<AppPreferences> vpnShieldConfigProvider, Provider<AppPreferences.LoginStore> loginStoreProvider) {
        // These asserts only run when assertions are enabled. Otherwise a null provider surfaces
        // later, when get() is called.
        assert vpnShieldConfigProvider != null;
        this.vpnShieldConfigProvider = vpnShieldConfigProvider;
        assert loginStoreProvider != null;
        this.loginStoreProvider = loginStoreProvider;
    }

    /**
     * A factory equivalent to the constructor, typed as the MembersInjector interface.
     */
    public static MembersInjector<SupportTicketRequestData> create(Provider<AppPreferences> vpnShieldConfigProvider, Provider<AppPreferences.LoginStore> loginStoreProvider) {
        return new SupportTicketRequestData_MembersInjector(vpnShieldConfigProvider, loginStoreProvider);
    }

    @Override
    public void injectMembers(SupportTicketRequestData instance) {
        // A null instance fails at once with a clear message rather than on the first field write.
        if (instance == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        } else {
            instance.vpnShieldConfig = this.vpnShieldConfigProvider.get();
            instance.loginStore = this.loginStoreProvider.get();
        }
    }

    /**
     * Unlike injectMembers, this does no null check on instance.
     */
    public static void injectVpnShieldConfig(SupportTicketRequestData instance, Provider<AppPreferences> vpnShieldConfigProvider) {
        instance.vpnShieldConfig = vpnShieldConfigProvider.get();
    }

    public static void injectLoginStore(SupportTicketRequestData instance, Provider<AppPreferences.LoginStore> loginStoreProvider) {
        instance.loginStore = loginStoreProvider.get();
    }
}
