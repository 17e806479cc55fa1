package com.calrator.androidclient.activities;

import com.calrator.androidclient.util.AppPreferences;

import dagger.MembersInjector;
import javax.inject.Provider;

/**
 * Injects settings and loginStore into MainActivity. Each injectMembers call takes one value from
 * each provider.
 */
public final class MainActivityInjector implements MembersInjector<MainActivity> {
    private final Provider<AppPreferences> userProvider;

    private final Provider<AppPreferences.LoginStore> billingProvider;

    public MainActivityInjector(Provider<AppPreferences> userProvider,
                              Provider<AppPreferences.LoginStore> billingProvider) {
        // Null providers are caught here only when assertions are enabled.
        assert userProvider != null;
        this.userProvider = userProvider;
        assert billingProvider != null;
        this.billingProvider = billingProvider;
    }

    public static MembersInjector<MainActivity> create(
            Provider<AppPreferences> userProvider,
            Provider<AppPreferences.LoginStore> billingProvider) {
        return new MainActivityInjector(
                userProvider,
                billingProvider);
    }

    @Override
    public void injectMembers(MainActivity instance) {
        // A null activity is rejected before either provider is called.
        if (instance == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        }
        instance.settings = userProvider.get();
        instance.loginStore = billingProvider.get();
    }
}
