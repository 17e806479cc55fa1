/*
 * Injects the PreferencesFragment nested in SettingsActivity, not the activity itself. Each
 * injectMembers call copies one value from each of two stored providers into the fragment's
 * vpnMonitorStarter and settings fields.
 */
package com.calrator.androidclient.activities;

import com.calrator.androidclient.util.AppPreferences;
import com.calrator.androidclient.util.VpnMonitorStarter;

import dagger.MembersInjector;
import javax.inject.Provider;

public final class SettingsActivityInjector implements MembersInjector<SettingsActivity.PreferencesFragment> {
    private final Provider<VpnMonitorStarter> vpnMonitorStarterProvider;

    private final Provider<AppPreferences> settingsProvider;

    public SettingsActivityInjector(Provider<VpnMonitorStarter> vpnMonitorStarterProvider,
                              Provider<AppPreferences> settingsProvider) {
        // These asserts run only with assertions enabled. Otherwise a null provider fails at its
        // get() call in injectMembers.
        assert vpnMonitorStarterProvider != null;
        this.vpnMonitorStarterProvider = vpnMonitorStarterProvider;
        assert settingsProvider != null;
        this.settingsProvider = settingsProvider;
    }

    public static MembersInjector<SettingsActivity.PreferencesFragment> create(
            Provider<VpnMonitorStarter> vpnMonitorStarterProvider,
            Provider<AppPreferences> settingsProvider) {
        return new SettingsActivityInjector(
                vpnMonitorStarterProvider,
                settingsProvider);
    }

    @Override
    public void injectMembers(SettingsActivity.PreferencesFragment instance) {
        // A null fragment is refused before either provider is asked for a value.
        if (instance == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        }
        // vpnMonitorStarter is set first, so a throwing provider here leaves settings untouched.
        instance.vpnMonitorStarter = vpnMonitorStarterProvider.get();
        instance.settings = settingsProvider.get();
    }
}
