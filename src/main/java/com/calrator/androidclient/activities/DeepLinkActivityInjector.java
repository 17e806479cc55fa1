package com.calrator.androidclient.activities;

import com.calrator.androidclient.util.AppPreferences;

import dagger.MembersInjector;
import javax.inject.Provider;

/**
 * Injects settings and loginStore into DeepLinkActivity. Each injectMembers call takes one value
 * from each provider.
 */
public final class DeepLinkActivityInjector implements MembersInjector<DeepLinkActivity> {
    private final Provider<AppPreferences> userProvider;

    private final Provider<AppPreferences.LoginStore> billingProvider;

    public DeepLinkActivityInjector(Provider<AppPreferences> userProvider,
                              Provider<AppPreferences.LoginStore> billingProvider) {
        // Null providers are caught here only when assertions are enabled.
        assert userProvider != null;
        this.userProvider = userProvider;
        assert billingProvider != null;
        this.billingProvider = billingProvider;
    }

    public static MembersInjector<DeepLinkActivity> create(
            Provider<AppPreferences> userProvider,
            Provider<AppPreferences.LoginStore> billingProvider) {
        return new DeepLinkActivityInjector(
                userProvider,
                billingProvider);
    }

    @Override
    public void injectMembers(DeepLinkActivity instance) {
        // A null activity is rejected before either provider is called.
        if (instance == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        }
        instance.settings = userProvider.get();
        instance.loginStore = billingProvider.get();
    }
}
