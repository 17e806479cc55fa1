package com.calrator.androidclient.net.models;

import com.calrator.androidclient.util.AppPreferences;

import dagger.MembersInjector;
import javax.inject.Provider;

/**
 * Copies values from the two providers into SupportTicketRequestData's package-private fields. The
 * ticket constructor reads both immediately after injection.
 */
public final class SupportTicketRequestData_MembersInjector implements MembersInjector<SupportTicketRequestData> {
    private final Provider<AppPreferences> vpnShieldConfigProvider;
    private final Provider<AppPreferences.LoginStore> configSignInProvider;

    public SupportTicketRequestData_MembersInjector(Provider<AppPreferences> vpnShieldConfigProvider, Provider<AppPreferences.LoginStore> configSignInProvider) {
        // These asserts only run when assertions are enabled. Otherwise a null provider surfaces
        // later, when get() is called.
        assert vpnShieldConfigProvider != null;
        this.vpnShieldConfigProvider = vpnShieldConfigProvider;
        assert configSignInProvider != null;
        this.configSignInProvider = configSignInProvider;
    }

    public static MembersInjector<SupportTicketRequestData> create(Provider<AppPreferences> vpnShieldConfigProvider, Provider<AppPreferences.LoginStore> configSignInProvider) {
        return new SupportTicketRequestData_MembersInjector(vpnShieldConfigProvider, configSignInProvider);
    }

    @Override
    public void injectMembers(SupportTicketRequestData instance) {
        // A null instance fails here with an explicit message rather than at the first field
        // write.
        if (instance == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        } else {
            instance.vpnShieldConfig = this.vpnShieldConfigProvider.get();
            instance.configSignIn = this.configSignInProvider.get();
        }
    }

    /**
     * Each static helper sets a single field and, unlike injectMembers, does not null-check the
     * instance.
     */
    public static void injectVpnShieldConfig(SupportTicketRequestData instance, Provider<AppPreferences> vpnShieldConfigProvider) {
        instance.vpnShieldConfig = vpnShieldConfigProvider.get();
    }

    public static void injectConfigSignIn(SupportTicketRequestData instance, Provider<AppPreferences.LoginStore> configSignInProvider) {
        instance.configSignIn = configSignInProvider.get();
    }
}
