/*
 * Hosts the app's preference screen under a toolbar and reacts to changes in the encryption and
 * auto-reconnect settings. PreferencesFragment is injected from the session component, inflates
 * preference_main and keeps references to seven checkboxes. While resumed, it listens to
 * shared-preference changes. Each of the three per-network encryption keys starts or stops the VPN
 * monitor, pushes the selected network types to the encryption policy, and turns on encrypt all
 * once all three are set. The auto-reconnect key toggles the service starter. Changing encrypt all
 * writes true for the three network keys, then sets their boxes to the new value, locking them
 * while it is checked.
 */
package com.calrator.androidclient.activities;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.CheckBoxPreference;
import android.preference.Preference;
import android.preference.PreferenceFragment;
import android.preference.PreferenceManager;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;

import com.core.androidclient.util.VpnPreferences;
import com.calrator.androidclient.BaseApplication;
import com.calrator.androidclient.util.AppPreferences;
import com.calrator.androidclient.util.VpnMonitorStarter;
import com.calrator.androidstandaloneclient.R;

import java.util.Set;

import javax.inject.Inject;

import unnamed.AppComponent;
import unnamed.NetworkType;
import unnamed.VpnLogicStack;

public class SettingsActivity extends BaseActivity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.new_activity_settings_layout);

		// The fragment is only added on first creation, because after recreation the fragment
		// manager restores the existing one and adding again would stack a second copy.
		if (savedInstanceState == null) {
			getFragmentManager().beginTransaction()
					.add(R.id.settings_container, new PreferencesFragment()).commit();
		}

		Toolbar toolbar = (Toolbar) findViewById(R.id.settings_toolbar);
		setSupportActionBar(toolbar);
		if(getSupportActionBar() != null) {
			getSupportActionBar().setDisplayHomeAsUpEnabled(true);
			getSupportActionBar().setDisplayShowHomeEnabled(true);
		}
		if(toolbar != null) {
			toolbar.setNavigationOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					finish();
				}
			});
		}
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		int id = item.getItemId();
		// The action bar's up button arrives as android.R.id.home and closes the activity, just as
		// the toolbar's navigation listener does.
		if (id == android.R.id.home) {
			finish();
			return true;
		}
		return super.onOptionsItemSelected(item);
	}

	/**
	 * FLAG_ACTIVITY_NEW_TASK lets this be started from a context that is not an activity, such as
	 * the application.
	 */
	public static void launch(Context context) {
		Intent intent = new Intent(context, SettingsActivity.class);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
	}

	public static class PreferencesFragment
			extends PreferenceFragment
			implements SharedPreferences.OnSharedPreferenceChangeListener,
					   Preference.OnPreferenceChangeListener {

		/**
		 * Both injected fields stay null until onCreate runs the session component's inject.
		 */
		@Inject
		AppPreferences settings;
		@Inject
		VpnMonitorStarter vpnMonitorStarter;

		private CheckBoxPreference encryptAllPref;
		private CheckBoxPreference encryptInsecurePref;
		private CheckBoxPreference encryptMobilePref;
		private CheckBoxPreference encryptSecurePref;
		private CheckBoxPreference startVpnAutomaticallyPref;
		private CheckBoxPreference showNetworkInfoPref;
		private CheckBoxPreference autoReconnectPref;

		@Override
		public void onCreate(Bundle savedInstanceState) {
			// Injection runs before the preferences are bound and before onResume registers the
			// change listener, so settings and vpnMonitorStarter are set before any change can
			// reach onSharedPreferenceChanged.
			super.onCreate(savedInstanceState);
			((BaseApplication)getActivity().getApplicationContext())
					.getSessionComponent().inject(this);
			addPreferencesFromResource(R.xml.preference_main);
			bindPreferences();
		}

		/**
		 * Each key string must name a CheckBoxPreference in preference_main, otherwise the cast
		 * fails or the field stays null and a later setEnabled or setChecked call throws. Only
		 * encryptAllPref gets a per-preference listener; the others are handled through the
		 * shared-preference listener.
		 */
		private void bindPreferences() {
			encryptInsecurePref = (CheckBoxPreference) findPreference(getString(R.string.key_encrypt_insecure));
			encryptMobilePref = (CheckBoxPreference) findPreference(getString(R.string.key_encrypt_mobile));
			encryptSecurePref = (CheckBoxPreference) findPreference(getString(R.string.key_encrypt_secure));
			encryptAllPref = (CheckBoxPreference) findPreference(getString(R.string.key_encrypt_all));
			startVpnAutomaticallyPref = (CheckBoxPreference) findPreference(getString(R.string.key_start_vpn_automatically));
			autoReconnectPref = (CheckBoxPreference) findPreference(getString(R.string.key_auto_reconnect));
			showNetworkInfoPref = (CheckBoxPreference) findPreference(getString(R.string.key_show_network_info));

			encryptAllPref.setOnPreferenceChangeListener(this);
		}

		@Override
		public void onActivityCreated(Bundle savedInstanceState) {
			super.onActivityCreated(savedInstanceState);
			// The order matters: refreshEnabledState may enable the three network boxes, and
			// setEncryptionChecked then disables them again when encrypt all is already checked.
			// Swapping the two steps would leave them unlocked.
			refreshEnabledState();
			if (encryptAllPref.isChecked()) {
				setEncryptionChecked(true);
			}
		}

		private void refreshEnabledState() {
			boolean subscriptionValid = VpnPreferences.isSubscriptionValid(getActivity());
			setPreferencesEnabled(subscriptionValid);
		}

		/**
		 * Only five of the seven boxes follow the subscription state; start-automatically and
		 * show-network-info keep whatever enabled state the XML gives them.
		 */
		private void setPreferencesEnabled(boolean enabled) {
			autoReconnectPref.setEnabled(enabled);
			encryptMobilePref.setEnabled(enabled);
			encryptInsecurePref.setEnabled(enabled);
			encryptSecurePref.setEnabled(enabled);
			encryptAllPref.setEnabled(enabled);
		}

		@Override
		public void onResume() {
			// The listener is registered in onResume and removed in onPause, so changes are
			// handled only while the fragment is in the foreground.
			super.onResume();
			//noinspection ConstantConditions
			getPreferenceScreen().getSharedPreferences().registerOnSharedPreferenceChangeListener(this);
		}

		@Override
		public void onPause() {
			super.onPause();
			//noinspection ConstantConditions
			getPreferenceScreen().getSharedPreferences().unregisterOnSharedPreferenceChangeListener(this);
		}

		@Override
		public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
			// For a network key, the monitor and the encryption policy are updated first. Then, if
			// shouldEncryptAll holds, encrypt all is stored as true and all boxes are checked and
			// locked. For example, with mobile and secure already on, turning insecure on makes
			// shouldEncryptAll true.
			if (isEncryptionKey(key)) {
				vpnMonitorStarter.startOrStopMonitor();
				applyExclusions();
				if (shouldEncryptAll(settings)) {
					PreferenceManager.getDefaultSharedPreferences(getActivity()).edit()
									 .putBoolean(getString(R.string.key_encrypt_all), true)
									 .apply();
					setEncryptionChecked(true);
					encryptAllPref.setChecked(true);
				}
			}

			if (key.equals(getString(R.string.key_auto_reconnect))) {
				VpnLogicStack vpnLogicStack = getVpnLogicStack();
				// With no logic stack, the new auto-reconnect value is only stored and is not
				// applied to the service starter.
				if (vpnLogicStack != null) {
					vpnLogicStack.getServiceStarter().setEnabled(settings.isAutoReconnect());
				}
			}
		}

		private void applyExclusions() {
			Set<NetworkType> exclusions = settings.getConnectionTypes();
			applyExclusionSet(exclusions);
		}

		private void applyExclusionSet(Set<NetworkType> exclusionSet) {
			VpnLogicStack vpnLogicStack = getVpnLogicStack();
			// With no logic stack, the exclusion set is dropped, and the policy only picks it up
			// at the next change.
			if (vpnLogicStack != null) {
				vpnLogicStack.getEncryptionPolicy().setEncryptedNetworks(exclusionSet);
			}
		}

		private VpnLogicStack getVpnLogicStack() {
			// The application context is cast to AppComponent here and to BaseApplication in
			// onCreate, so the application object must be both.
			return ((AppComponent) getActivity().getApplicationContext())
					.getAppServices().getVpnLogicStack();
		}

		/**
		 * The check requires encrypt all to be unchecked, so once it is set, further changes to
		 * the network keys don't repeat the write.
		 */
		private boolean shouldEncryptAll(AppPreferences settings) {
			return !encryptAllPref.isChecked()
						 && settings.isEncryptMobile()
						 && settings.isEncryptSecure()
						 && settings.isEncryptInsecure();
		}

		private boolean isEncryptionKey(String key) {
			return key.equals(getString(R.string.key_encrypt_mobile))
						 || key.equals(getString(R.string.key_encrypt_insecure))
						 || key.equals(getString(R.string.key_encrypt_secure));
		}

		@Override
		public boolean onPreferenceChange(Preference preference, Object newValue) {
			// The three network keys are written true whatever newValue is; the boxes then take
			// newValue. Returning true lets the checkbox store newValue.
			if (preference == encryptAllPref) {
				PreferenceManager.getDefaultSharedPreferences(getActivity()).edit()
								 .putBoolean(getString(R.string.key_encrypt_mobile), true)
								 .putBoolean(getString(R.string.key_encrypt_insecure), true)
								 .putBoolean(getString(R.string.key_encrypt_secure), true)
								 .apply();
				setEncryptionChecked((boolean) newValue);
				applyExclusions();
			}
			return true;
		}

		/**
		 * Each network box is disabled while checked and enabled while unchecked, so a single
		 * network type can't be cleared while encrypt all holds them on.
		 */
		private void setEncryptionChecked(boolean enabled) {
			encryptMobilePref.setChecked(enabled);
			encryptMobilePref.setEnabled(!enabled);
			encryptSecurePref.setChecked(enabled);
			encryptSecurePref.setEnabled(!enabled);
			encryptInsecurePref.setChecked(enabled);
			encryptInsecurePref.setEnabled(!enabled);
			encryptAllPref.setChecked(enabled);
		}
	}

}
