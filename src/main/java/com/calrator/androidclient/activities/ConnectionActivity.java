/*
 * Drives the main VPN screen: a connect switch, summaries for subscription, server, protocol and
 * visible IP/location, and links to the account, subscription, server, help and settings screens.
 * Connection state is read from the VpnLogicStack that VpnConnectionActivity supplies, and the
 * screen treats a missing stack as disconnected. Views are filled in onCreate and onResume, then
 * kept current by EventBus handlers for VPN state, profile, server list and IP data events, which
 * re-run the same update helpers. A user toggle of the switch goes through handleConnectionToggle,
 * which connects, sends a user disconnect request or puts the switch back, while state-driven
 * changes to the switch go through setSwitchChecked. IpDataManagerService is started in onCreate
 * and stopped in onDestroy unless the activity is only being recreated for a configuration change.
 */
package com.calrator.androidclient.activities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.CardView;
import android.support.v7.widget.SwitchCompat;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.core.androidclient.util.Logs;
import com.core.androidclient.util.VpnPreferences;
import com.core.androidclient.util.info.DeviceUtils;
import com.core.androidclient.util.info.NetworkStateReceiver;
import com.calrator.androidclient.net.models.ipdata.IpDataResponse;
import com.calrator.androidclient.services.VpnServersListManagerService;
import com.calrator.androidclient.services.ip_data.IpDataCache;
import com.calrator.androidclient.services.ip_data.IpDataManagerService;
import com.calrator.androidclient.util.AppPreferences;
import com.calrator.androidclient.util.CompoundButtonHelper;
import com.calrator.androidclient.util.DatePatterns;
import com.calrator.androidclient.util.VpnDialogs;
import android.widget.ProgressBar;
import com.calrator.androidstandaloneclient.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Set;

import org.greenrobot.eventbus.ThreadMode;

import unnamed.ChoiceDialog;
import unnamed.IpDataUpdatedEvent;
import unnamed.IpDataRequestStartedEvent;
import unnamed.Originator;
import unnamed.RequestProcessor;
import unnamed.RequestType;
import unnamed.ServerListAdapter;
import unnamed.ProfileUpdateResultEvent;
import unnamed.ServersUpdateResultEvent;
import unnamed.ValueHolder;
import unnamed.VpnFailureReason;
import unnamed.VpnLogicStack;
import unnamed.VpnProtocol;
import unnamed.VpnRequest;
import unnamed.CountryServer;
import unnamed.VpnServiceChangedEvent;
import unnamed.VpnState;
import unnamed.VpnStateEvent;

public class ConnectionActivity extends VpnConnectionActivity implements View.OnClickListener, CompoundButton.OnCheckedChangeListener, ChoiceDialog.Listener {

    /**
     * Read in onCreate, after the session component's inject call, to show the web login.
     */
    AppPreferences.LoginStore loginStore;

    /**
     * Looked up lazily on first use in updateNetworkCardVisibility rather than in onCreate.
     */
    private CardView networkInfoCard;

    private SwitchCompat connectSwitch;

    private TextView subscriptionText;
    private TextView connection_tv_servers;
    private TextView connection_summary_visible_ip;
    private TextView connection_summary_visible_location;
    private TextView connection_summary_vpn_protocol;
    /**
     * Visible while the tunnel is connecting, waiting for network or disconnecting.
     */
    private ProgressBar connectingProgress;
    /**
     * Visible from an IpDataRequestStartedEvent until the following IpDataUpdatedEvent.
     */
    private ProgressBar checkLocationProgress;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActivityTracker.from(this).onCreate(savedInstanceState);
        // Injection has to run before loginStore, settings or profileFetcher are used anywhere in
        // this class.
        getApp().getSessionComponent().inject(this);
        setContentView(R.layout.new_activity_connection_layout);
        applySwipeExtras(savedInstanceState);
        setSupportActionBar((Toolbar) findViewById(R.id.connection_toolbar));
        findViewById(R.id.connection_ll_account).setOnClickListener(this);
        findViewById(R.id.connection_ll_subscription).setOnClickListener(this);
        findViewById(R.id.connection_ll_servers).setOnClickListener(this);
        bindProtocolClick();
        connectSwitch = (SwitchCompat) findViewById(R.id.connection_sw_connect);
        connectSwitch.setOnCheckedChangeListener(this);
        TextView accountText = (TextView) findViewById(R.id.connection_summary_account);
        subscriptionText = (TextView) findViewById(R.id.connection_summary_subscription);
        connection_tv_servers = (TextView) findViewById(R.id.connection_tv_servers);
        connection_summary_visible_ip = (TextView) findViewById(R.id.connection_summary_visible_ip);
        connection_summary_visible_location = (TextView) findViewById(R.id.connection_summary_visible_location);
        connection_summary_vpn_protocol = (TextView) findViewById(R.id.connection_summary_vpn_protocol);
        connectingProgress = (ProgressBar) findViewById(R.id.connection_pb_connecting);
        checkLocationProgress = (ProgressBar) findViewById(R.id.connection_pb_check_location);
        // Brings the switch in line with any state the logic stack already holds, for example when
        // the activity is recreated while connected.
        refreshConnectionState();
        if (accountText != null)
            accountText.setText(loginStore.getWebLogin());
        // IP results are later read from IpDataCache in updateVisibleIpInfo, when the IP data
        // events below arrive.
        startService(new Intent(this, IpDataManagerService.class));
    }

    /**
     * Fills the visible IP and location rows from the cached IP lookup, using " -- " for anything
     * that can't be shown.
     */
    void updateVisibleIpInfo() {
        boolean showServerIp = getConnectionState() == VpnState.CONNECTED;

        final IpDataResponse ipData = IpDataCache.getInstance().getIpData();
        boolean responseSuccess = ipData != null && ipData.isSuccess() && ipData.getResult() != null;
        // The ternary binds after &&. With a successful response while CONNECTED, the result's
        // getExternalIsVpnServer flag decides. In every other case the flag equals
        // responseSuccess, so a successful lookup is shown while not connected, and a failed or
        // missing one shows " -- ".
        final boolean isVpnServer = responseSuccess && showServerIp ? ipData.getResult().getExternalIsVpnServer() : responseSuccess;
        String ip = isVpnServer ? ipData.getResult().getExternalIp() : " -- ";
        String loc = " -- ";

        String city = null;
        String country = null;
        if (isVpnServer) {
            city = ipData.getResult().getExternalCity();
            country = ipData.getResult().getExternalCountry();
            Logs.debug(getClass(), "city: " + city + " " + country);

            if (TextUtils.isEmpty(city) && TextUtils.isEmpty(country)) {
                loc = " -- ";
            } else {
                final boolean hasBoth = !TextUtils.isEmpty(city) && !TextUtils.isEmpty(country);
                // Example: city "Paris" and country "France" give "Paris, France". An empty city
                // gives just "France". The case where both are empty is handled above as " -- ".
                loc = (TextUtils.isEmpty(city) ? "" : city) + (hasBoth ? ", " : "") + (TextUtils.isEmpty(country) ? "" : country);
            }
        }


        if (connection_summary_visible_ip != null) {
            connection_summary_visible_ip.setText(ip);
        }
        if (connection_summary_visible_location != null) {
            connection_summary_visible_location.setText(loc);
        }
    }

    /**
     * Falls back to DISCONNECTED when no logic stack exists, so callers never deal with null.
     */
    private VpnState getConnectionState() {
        final VpnLogicStack logicStack = getVpnLogicStack();

        VpnState state;
        if (logicStack == null) {
            state = VpnState.DISCONNECTED;
        } else {
            state = logicStack.getState().getCurrentStatus();
        }

        return state;
    }

    /**
     * Shows either the no-subscription message or the expiry time, formatted with the device's
     * local date pattern and default locale and put into the valid_until string.
     */
    public void updateSubscriptionSummary() {
        if (subscriptionText != null) {
            String summary;
            if (!VpnPreferences.isSubscriptionValid(this)) {
                summary = getString(R.string.you_have_no_valid_subscription);
            } else {
                SimpleDateFormat dateFormat = new SimpleDateFormat(DatePatterns.getLocalDatePattern(this), Locale.getDefault());
                String dateStr = dateFormat.format(new Date(VpnPreferences.getSubscriptionValidTo(this)));
                summary = String.format(getString(R.string.valid_until), dateStr);
            }

            subscriptionText.setText(summary);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.connection_activity_menu, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        final int itemId = item.getItemId();
        if (itemId == R.id.connection_activity_menu_support) {
            startActivity(new Intent(getApplicationContext(), HelpSupportActivity.class));
            return true;
        } else if (itemId == R.id.connection_activity_menu_settings) {
            SettingsActivity.launch(getApplicationContext());
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Passes the current state as both the new and the previous state, so the location resets in
     * applyConnectionState, which depend on a state change, never fire from here. Without a logic
     * stack the views are left untouched.
     */
    private void refreshConnectionState() {
        final VpnLogicStack logicStack = getVpnLogicStack();
        if (logicStack != null) {
            final VpnState state = logicStack.getState().getCurrentStatus();
            applyConnectionState(state, state);
        }
    }

    /**
     * Maps a state to the switch label, spinner visibility and checked state. previousState is
     * used only to clear the visible IP and location on a CONNECTED→DISCONNECTED or
     * CONNECTING→CONNECTED change, so values from before the change aren't shown; callers pass
     * null to skip that reset.
     */
    private void applyConnectionState(VpnState state, final VpnState previousState) {
        int vpnServiceDescription = 0;
        int progressVisibility = View.GONE;
        boolean connected = false;
        switch (state) {
            case DISCONNECTED: {
                if (previousState == VpnState.CONNECTED) {
                    resetVisibleLocation();
                }
                vpnServiceDescription = R.string.disconnected;
            }
            break;

            case CONNECTING:
            case WAITING_NETWORK: {
                vpnServiceDescription = R.string.connecting_label;
                progressVisibility = View.VISIBLE;
                // The switch stays checked while connecting or waiting for network, so it already
                // reads as on.
                connected = true;
            }
            break;

            case CONNECTED: {
                if (previousState == VpnState.CONNECTING) {
                    resetVisibleLocation();
                }
                // service state label
                vpnServiceDescription = R.string.state_connected;
                progressVisibility = View.GONE;
                connected = true;
            }
            break;
            case DISCONNECTING: {
                // The switch ends up unchecked here while the spinner is visible.
                vpnServiceDescription = R.string.status_disconnecting_label;
                progressVisibility = View.VISIBLE;
            }
            break;
            default:
                break;
        }

        setSwitchText(vpnServiceDescription);
        setProgressVisibility(progressVisibility);
        setSwitchChecked(connected);
    }

    private void setSwitchText(final int vpnServiceDescription) {
        if (connectSwitch != null) {
            String description = getString(vpnServiceDescription);

            connectSwitch.setText(description);
        }
    }

    /**
     * Only VISIBLE shows the spinner; any other value, INVISIBLE included, hides it with GONE.
     * Nothing changes while either view is missing.
     */
    private void setProgressVisibility(int progressVisibility) {
        if (connectSwitch != null && connectingProgress != null) {
            if (progressVisibility == View.VISIBLE) {
                connectingProgress.setVisibility(View.VISIBLE);

            } else {
                connectingProgress.setVisibility(View.GONE);

            }
        }
    }

    /**
     * Every state-driven update of the switch goes through
     * CompoundButtonHelper.setCheckedSilently, with this activity as the listener, rather than
     * calling setChecked directly.
     */
    private void setSwitchChecked(boolean checked) {
        if (connectSwitch != null)
            CompoundButtonHelper.setCheckedSilently(connectSwitch, checked, this);
    }

    private void setLocationProgressVisibility(boolean show) {
        if (checkLocationProgress != null) {
            if (show)
                checkLocationProgress.setVisibility(View.VISIBLE);
            else
                checkLocationProgress.setVisibility(View.GONE);
        }
    }

    /**
     * Uses the same " -- " placeholder that updateVisibleIpInfo shows when no usable IP data
     * exists.
     */
    private void resetVisibleLocation() {
        if (connection_summary_visible_ip != null) {
            connection_summary_visible_ip.setText(" -- ");
        }
        if (connection_summary_visible_location != null) {
            connection_summary_visible_location.setText(" -- ");
        }
    }

    @Override
    protected boolean isVpnRequested() {
        return true;
    }

    @Override
    public void onStart() {
        super.onStart();
        Intent i = getIntent();
        // MainActivity.createLaunchIntent sets this action. It is then replaced with ACTION_VIEW,
        // so a later onStart with the same intent doesn't open feedback again.
        if (i != null && "com.calrator.androidstandaloneclient.ACTION_START_FEEDBACK".equalsIgnoreCase(i.getAction())) {
            startActivity(new Intent(getApplicationContext(), FeedbackActivity.class));
            getIntent().setAction(Intent.ACTION_VIEW);
        }

        VpnServersListManagerService.start(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        updateSubscriptionSummary();
        // isNotBlackBerry returning false means a BlackBerry device was detected, and the error
        // dialog is shown on every resume.
        if (!DeviceUtils.isNotBlackBerry()) {
            VpnDialogs.showBlackBerryError(getSupportFragmentManager());
        }
        bindProtocolClick();

        updateServerText();
        updateVisibleIpInfo();
        refreshConnectionState();
        final VpnLogicStack logicStack = getVpnLogicStack();
        if (logicStack != null) {
            final VpnState state = logicStack.getState().getCurrentStatus();

            applyConnectionState(state, state);
        }

        // Replays the cache's IP data events, and the sticky handlers below then refresh the IP
        // rows and the location spinner.
        IpDataCache.getInstance().postUpdateEvents();
        updateNetworkCardVisibility();
        updateVpnProtocolText();
    }

    private void updateNetworkCardVisibility() {
        if (networkInfoCard == null) {
            networkInfoCard = (CardView) findViewById(R.id.card_view_network_info);
        }
        // The card is visible only while settings.isShowNetworkInfo() returns true.
        networkInfoCard.setVisibility(settings.isShowNetworkInfo() ? View.VISIBLE : View.GONE);
    }

    private void updateVpnProtocolText() {
        if (connection_summary_vpn_protocol != null) {
            final VpnLogicStack logicStack = getVpnLogicStack();
            // While disconnected, or with no logic stack, the label shows the protocol chosen in
            // settings. Otherwise it shows the display name of the current profile's protocol,
            // which can differ from the setting.
            final String protocolPreference = (getConnectionState() == VpnState.DISCONNECTED || logicStack == null)
                    ? settings.getProtocolName() : settings.getProtocolDisplayName(logicStack.getCurrentProfile().getProtocol());
            connection_summary_vpn_protocol.setText(protocolPreference);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // A rotation recreates the activity and onCreate starts the service again, so the service
        // is stopped only when the activity is really going away.
        if (!isChangingConfigurations()) {
            stopService(new Intent(this, IpDataManagerService.class));
        }
    }

    @org.greenrobot.eventbus.Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(ProfileUpdateResultEvent event) {
        // Only a successful update refreshes the views, but stopRefreshing runs on success and on
        // failure.
        if (event.isSuccess()) {
            updateSubscriptionSummary();
            bindProtocolClick();
            updateServerText();
            refreshConnectionState();
        }
        stopRefreshing();
    }


    @org.greenrobot.eventbus.Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(ServersUpdateResultEvent event) {
        if (event.isSuccess()) {
            updateServerText();
            refreshConnectionState();
        }

        stopRefreshing();
    }


    /**
     * Sticky, so an update posted while this screen wasn't subscribed is still delivered when it
     * registers. Removing it afterwards stops the same event from being delivered again on the
     * next registration.
     */
    @org.greenrobot.eventbus.Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void onEventMainThread(IpDataUpdatedEvent event) {
        updateVisibleIpInfo();
        setLocationProgressVisibility(false);
        org.greenrobot.eventbus.EventBus.getDefault().removeStickyEvent(event);
        stopRefreshing();
    }

    /**
     * Shows the location spinner. The event is removed for the same reason as IpDataUpdatedEvent.
     */
    @org.greenrobot.eventbus.Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void onEventMainThread(IpDataRequestStartedEvent event) {
        setLocationProgressVisibility(true);
        org.greenrobot.eventbus.EventBus.getDefault().removeStickyEvent(event);
    }

    @org.greenrobot.eventbus.Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(VpnStateEvent event) {
        applyConnectionState(event.getNewState(), event.getPreviousState());

        final VpnFailureReason reason = event.getConnection().getDisconnectReason();
        // When the tunnel went down with TUN_SETUP_ERROR, any open confirm dialog is dismissed.
        if (event.getNewState() == VpnState.DISCONNECTED && reason == VpnFailureReason.TUN_SETUP_ERROR) {
            VpnDialogs.dismissConfirmDialog(getSupportFragmentManager());
        }

        updateVpnProtocolText();
    }

    @org.greenrobot.eventbus.Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(VpnServiceChangedEvent event) {
        updateVpnProtocolText();
    }

    @org.greenrobot.eventbus.Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void onEventMainThread(ValueHolder event) {
        // Removed before the check, so an empty value is consumed too and isn't delivered again.
        org.greenrobot.eventbus.EventBus.getDefault().removeStickyEvent(event);

        // A non-empty value is saved as the current VPN server before the label is refreshed.
        if (event.getValue() != null && !TextUtils.isEmpty(event.getValue())) {
            Logs.info(getClass(), "ServersPickerEvent countryCode: " + event.getValue());
            VpnPreferences.saveCurrentVpnServer(this, event.getValue());
            updateServerText();
        } else {
            Logs.error(getClass(), "ServersPickerEvent null or empty");
        }
    }

    /**
     * With no cached servers it starts the list service instead, and a later successful
     * ServersUpdateResultEvent calls this again. The label changes only when the saved current
     * server equals one of the list's CountryItems by indexOf, so a saved server that is missing
     * from the list leaves the previous text.
     */
    private void updateServerText() {
        final List<CountryServer> vpnServers = VpnPreferences.getVpnServers(this);
        if (vpnServers.isEmpty()) {
            VpnServersListManagerService.start(this);
        } else {
            final List<ServerListAdapter.CountryItem> countryItems = new ArrayList<>();
            for (CountryServer vpnServer : vpnServers) {
                countryItems.add(new ServerListAdapter.CountryItem(vpnServer, this));
            }
            final CountryServer currentVpnServer = VpnPreferences.getCurrentVpnServer(this);
            int currentCountryIndex = currentVpnServer == null ? -1 : countryItems.indexOf(new ServerListAdapter.CountryItem(currentVpnServer, this));
            if (currentCountryIndex >= 0) {
                if (connection_tv_servers != null)
                    connection_tv_servers.setText(DeviceUtils.getCountryName(this, currentVpnServer));
            }
        }
    }

    /**
     * NEW_TASK together with CLEAR_TASK replaces the whole current task, leaving this screen as
     * its only activity.
     */
    public static void start(Context context) {
        Intent intent = new Intent(context, ConnectionActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
        context.startActivity(intent);
    }

    /**
     * Called from onCreate, onResume and the ProfileUpdateResultEvent handler. Setting the same listener again
     * has no extra effect.
     */
    private void bindProtocolClick() {
        findViewById(R.id.connection_vpn_protocol_view).setOnClickListener(this);
    }

    //dialog callback
    @Override
    public void onChoiceSelected(ChoiceDialog dialog, ChoiceDialog.Type type, int selectedProtocolInt) {
        // The index is stored first, then the allowed protocol set read back from settings is
        // pushed to the profile manager of a running logic stack. With no stack, only the setting
        // changes.
        settings.setVpnProtocolIndex(selectedProtocolInt);

        final VpnLogicStack logicStack = getVpnLogicStack();

        if (logicStack != null) {
            final Set<VpnProtocol> prefs = settings.getProtocols();
            logicStack.getProfileManager().setAllowedProtocols(prefs);
        }

        updateVpnProtocolText();
    }

    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean checked) {
        // Reacts to checked changes of the connect switch only.
        switch (compoundButton.getId()) {
            case R.id.connection_sw_connect: {
                handleConnectionToggle();
            }
            break;
        }

    }

    /**
     * Ignores the switch's new checked value: the action depends only on the subscription and the
     * current tunnel state.
     */
    private void handleConnectionToggle() {
        Logs.debug(getClass(), "handleSWConnection onCheckedChanged");

        if (!VpnPreferences.isSubscriptionValid(getApplicationContext())) {
            startActivity(new Intent(this, SubscriptionActivity.class));
            // Unchecked again, because opening the subscription screen doesn't connect.
            setSwitchChecked(false);
        } else {
            final VpnLogicStack logicStack = getVpnLogicStack();
            if (logicStack == null) {
                // With no logic stack yet, the profile is fetched with true passed to
                // fetchProfileAndConnect. The switch shows disconnected meanwhile, and the null
                // previous state skips the location reset.
                profileFetcher.fetchProfileAndConnect(true);
                applyConnectionState(VpnState.DISCONNECTED, null);
            } else {
                final VpnState state = logicStack.getState().getCurrentStatus();

                final RequestProcessor requestProcessor = logicStack.getTunnelController();

                switch (state) {
                    case CONNECTING:
                    case CONNECTED:
                    case WAITING_NETWORK: {
                        // An active connection, or one still connecting or waiting for network, is
                        // stopped by a disconnect request marked as coming from the user.
                        requestProcessor.handleRequest(
                                new VpnRequest(RequestType.DISCONNECT, new Originator.User()));
                    }
                    break;

                    case DISCONNECTED: {
                        if (!NetworkStateReceiver.isNetworkConnected(this.getApplicationContext())) {
                            VpnDialogs.showConfirmDialog(getSupportFragmentManager(), getString(R.string.error), getString(R.string.network_problem_please_check_your_internet_connection));
                            // Re-applies DISCONNECTED to uncheck the switch the user has just
                            // turned on.
                            applyConnectionState(state, null);
                        } else {
                            connectIfPermitted();
                        }
                    }
                    break;

                    case DISCONNECTING: {
                        // A toggle during disconnect is undone by applying the current state
                        // again.
                        applyConnectionState(state, state);
                    }
                    break;
                    default:
                        break;

                }
            }
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.connection_ll_account:
                startActivity(new Intent(getApplicationContext(), AccountActivity.class));
                break;
            case R.id.connection_ll_subscription:
                startActivity(new Intent(getApplicationContext(), SubscriptionActivity.class));
                break;
            case R.id.connection_ll_servers:
                // With no cached servers the list is fetched instead of opening an empty picker,
                // and the user has to tap again once it arrives.
                if (VpnPreferences.getVpnServers(this).isEmpty()) {
                    VpnServersListManagerService.start(this);
                } else {
                    startActivity(new Intent(getApplicationContext(), ServersActivity.class));
                }
                break;
            case R.id.connection_vpn_protocol_view:
                // The picked protocol comes back through onChoiceSelected.
                VpnDialogs.showProtocolPicker(getApplicationContext(), getSupportFragmentManager(), settings);
                break;

            default:
                break;
        }
    }

    @Override
    public void onRetryRequested() {
        // Restarts each source this screen depends on: IP data events and service, the profile
        // fetch with false passed, the server list, and the network card visibility.
        IpDataCache.getInstance().postUpdateEvents();
        startService(new Intent(this, IpDataManagerService.class));
        profileFetcher.fetchProfileAndConnect(false);
        VpnServersListManagerService.start(this);
        updateNetworkCardVisibility();
    }
}
