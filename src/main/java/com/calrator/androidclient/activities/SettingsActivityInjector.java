package com.calrator.androidclient.activities;

import com.calrator.androidclient.util.AppPreferences;
import com.calrator.androidclient.util.VpnMonitorStarter;

import dagger.MembersInjector;
import javax.inject.Provider;

/**
 * Injects SettingsActivity.PreferencesFragment, not the activity itself.
 */
public final class SettingsActivityInjector implements MembersInjector<SettingsActivity.PreferencesFragment> {
    private final Provider<VpnMonitorStarter> settingsProvider;

    private final Provider<AppPreferences> userProvider;

    public SettingsActivityInjector(Provider<VpnMonitorStarter> settingsProvider,
                              Provider<AppPreferences> userProvider) {
        // Null providers are caught here only when assertions are enabled.
        assert settingsProvider != null;
        this.settingsProvider = settingsProvider;
        assert userProvider != null;
        this.userProvider = userProvider;
    }

    public static MembersInjector<SettingsActivity.PreferencesFragment> create(
            Provider<VpnMonitorStarter> settingsProvider,
            Provider<AppPreferences> userProvider) {
        return new SettingsActivityInjector(
                settingsProvider,
                userProvider);
    }

    @Override
    public void injectMembers(SettingsActivity.PreferencesFragment instance) {
        // A null fragment is rejected before either provider is called.
        if (instance == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        }
        instance.vpnMonitorStarter = settingsProvider.get();
        instance.settings = userProvider.get();
    }
}
