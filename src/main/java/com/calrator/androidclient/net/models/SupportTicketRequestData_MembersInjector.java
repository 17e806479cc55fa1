package com.calrator.androidclient.net.models;

import com.calrator.androidclient.util.AppPreferences;

import unnamed.wb;
import unnamed.yv;

/**
 * Copies values from the two providers into SupportTicketRequestData's package-private fields. The
 * ticket constructor reads both immediately after injection.
 */
public final class SupportTicketRequestData_MembersInjector implements wb<SupportTicketRequestData> {
    private final yv<AppPreferences> vpnShieldConfigProvider;
    private final yv<AppPreferences.LoginStore> configSignInProvider;

    public SupportTicketRequestData_MembersInjector(yv<AppPreferences> vpnShieldConfigProvider, yv<AppPreferences.LoginStore> configSignInProvider) {
        // These asserts only run when assertions are enabled. Otherwise a null provider surfaces
        // later, when b() is called.
        assert vpnShieldConfigProvider != null;
        this.vpnShieldConfigProvider = vpnShieldConfigProvider;
        assert configSignInProvider != null;
        this.configSignInProvider = configSignInProvider;
    }

    public static wb<SupportTicketRequestData> create(yv<AppPreferences> vpnShieldConfigProvider, yv<AppPreferences.LoginStore> configSignInProvider) {
        return new SupportTicketRequestData_MembersInjector(vpnShieldConfigProvider, configSignInProvider);
    }

    @Override
    public void injectMembers(SupportTicketRequestData instance) {
        // A null instance fails here with an explicit message rather than at the first field
        // write.
        if (instance == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        } else {
            instance.vpnShieldConfig = this.vpnShieldConfigProvider.b();
            instance.configSignIn = this.configSignInProvider.b();
        }
    }

    /**
     * Each static helper sets a single field and, unlike injectMembers, does not null-check the
     * instance.
     */
    public static void injectVpnShieldConfig(SupportTicketRequestData instance, yv<AppPreferences> vpnShieldConfigProvider) {
        instance.vpnShieldConfig = vpnShieldConfigProvider.b();
    }

    public static void injectConfigSignIn(SupportTicketRequestData instance, yv<AppPreferences.LoginStore> configSignInProvider) {
        instance.configSignIn = configSignInProvider.b();
    }
}
