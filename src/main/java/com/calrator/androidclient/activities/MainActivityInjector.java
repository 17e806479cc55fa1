/*
 * Keeps the two providers given once at construction and reuses them for every MainActivity it
 * injects.
 */
package com.calrator.androidclient.activities;

import com.calrator.androidclient.util.AppPreferences;

import dagger.MembersInjector;
import javax.inject.Provider;

/**
 * Injects settings and loginStore into MainActivity. Each injectMembers call takes one value from
 * each provider.
 */
public final class MainActivityInjector implements MembersInjector<MainActivity> {
    private final Provider<AppPreferences> settingsProvider;

    private final Provider<AppPreferences.LoginStore> loginStoreProvider;

    public MainActivityInjector(Provider<AppPreferences> settingsProvider,
                              Provider<AppPreferences.LoginStore> loginStoreProvider) {
        // The asserts are active only when assertions are enabled. Otherwise a null provider is
        // kept and fails at its get() call during injectMembers.
        assert settingsProvider != null;
        this.settingsProvider = settingsProvider;
        assert loginStoreProvider != null;
        this.loginStoreProvider = loginStoreProvider;
    }

    /**
     * Forwards to the constructor and returns the injector through its MembersInjector interface.
     */
    public static MembersInjector<MainActivity> create(
            Provider<AppPreferences> settingsProvider,
            Provider<AppPreferences.LoginStore> loginStoreProvider) {
        return new MainActivityInjector(
                settingsProvider,
                loginStoreProvider);
    }

    @Override
    public void injectMembers(MainActivity instance) {
        // Rejects a null target before any provider is called.
        if (instance == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        }
        // Order matters only on failure: a throwing settings provider leaves loginStore unchanged.
        instance.settings = settingsProvider.get();
        instance.loginStore = loginStoreProvider.get();
    }
}
