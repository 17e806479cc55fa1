/*
 * Robolectric tests that drive the settings screen and the network-driven jobs against the stub
 * server from the base class: Wi-Fi protection, the Wi-Fi monitor's notification, boot, and a
 * captive portal. Most tests sign in, then call subscribe, which grants a subscription, marks VPN
 * consent as given and refreshes until the VPN logic stack exists; stack, state and encrypted read
 * that stack afterwards. Robolectric runs no started service, so runServices and runMonitor drain
 * the queued start intents and run the needed ones by hand. Shadowed Wi-Fi and connectivity plus
 * broadcasts stand in for real network changes. The monitor singleton is reset before and after
 * each test, and cleanUp disconnects any stack left running.
 */
package com.calrator.androidclient;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.SupplicantState;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.preference.CheckBoxPreference;
import android.preference.PreferenceFragment;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.ListView;

import com.calrator.androidclient.activities.AccountActivity;
import com.calrator.androidclient.activities.ConnectionActivity;
import com.calrator.androidclient.activities.MainActivity;
import com.calrator.androidclient.activities.SettingsActivity;
import com.calrator.androidclient.services.VpnServersListManagerService;
import com.calrator.androidclient.services.WifiMonitorService;
import com.calrator.androidclient.util.AppPreferences;
import com.calrator.androidstandaloneclient.R;
import com.core.androidclient.util.info.WifiStateFactory;
import com.sun.net.httpserver.HttpContext;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowVpnService;
import org.robolectric.shadows.ShadowWifiInfo;
import org.strongswan.android.logic.CharonVpnService;

import java.lang.reflect.Field;
import java.util.EnumSet;
import java.util.Set;

import stub.StubServer;
import unnamed.NetworkEncryptionController;
import unnamed.NotificationChannel.ChannelId;
import unnamed.NetworkType;
import unnamed.Originator;
import unnamed.RequestType;
import unnamed.SignOutDialogFragment;
import unnamed.VpnConnectionPolicy;
import unnamed.VpnLogicStack;
import unnamed.VpnRequest;
import unnamed.VpnState;

/** Settings and the network-driven jobs: settings screen, network state receiver, Wi-Fi monitor, boot, captive portal. */
public class SettingsNetworkTest extends AppTestBase {
    /**
     * Set by runServices when it sees a start of the Wi-Fi monitor; JUnit builds a new instance
     * per test, so it starts false each time.
     */
    private boolean monitorStartAsked;
    /**
     * The monitor run by runMonitor, kept so cleanUp can destroy it; stays null in tests that
     * never run it.
     */
    private ServiceController<WifiMonitorService> monitor;
    /**
     * The settings screen last opened by openSettings; closeSettings tears it down, so
     * openSettings must come first.
     */
    private ActivityController<SettingsActivity> settings;
    /**
     * The context that fakes the portal, held so captivePortal(false) removes exactly that one;
     * null while no portal is on, which makes a second switch-off do nothing.
     */
    private HttpContext portal;

    /** The Wi-Fi monitor is a process-wide singleton: each test, a fresh process, gets one on its own WifiManager. */
    @Before
    public void freshWifiMonitor() throws Exception {
        // Clearing the holder first makes the next getInstance build a monitor bound to this
        // test's Application and its shadowed WifiManager.
        forgetWifiMonitor();
        WifiStateFactory.getInstance(app());
    }

    private static void forgetWifiMonitor() throws Exception {
        // The holder is a nested class, so it is reached by its binary name; its instance field is
        // static, so get and set take null as the target.
        Field instance = Class.forName("com.core.androidclient.util.info.WifiStateFactory$InstanceHolder").getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
    }

    /** The engines' and the Wi-Fi monitor's state outlive the test's Application: leave nothing connected behind. */
    @After
    public void cleanUp() throws Exception {
        // Called first so the stub no longer answers as a portal; it does nothing when no portal
        // was switched on.
        captivePortal(false);
        if (monitor != null) monitor.destroy();
        VpnLogicStack stack = stack();
        // The stack is null when the test never subscribed, and then there is nothing to
        // disconnect.
        if (stack != null) {
            stack.getTunnelController().handleRequest(new VpnRequest(RequestType.DISCONNECT, new Originator.User()));
            // Waits on both sides, the app's state and the stub's tunnel, before releasing, so
            // release does not race an open tunnel.
            waitFor(() -> state() == VpnState.DISCONNECTED && !server.isTunnelOpen());
            stack.release();
            // The always-true waitFor is used throughout after an action, to let the work it
            // posted run before the next step.
            waitFor(() -> true);
        }
        // Forgotten again so this test's instance, tied to an Application about to be dropped,
        // does not outlive the test.
        forgetWifiMonitor();
    }

    /** Job 14: without a subscription the gated settings are disabled; with one, each is stored and acts. */
    @Test
    public void eachSettingIsStoredAndReachesTheMonitorAndTheStack() {
        // Before any subscription: the five gated settings must be disabled, while starting
        // automatically stays available.
        ConnectionActivity screen = follow(signIn("set1", "secret1"), ConnectionActivity.class);
        PreferenceFragment f = openSettings(screen);
        for (int key : new int[]{R.string.key_encrypt_insecure, R.string.key_encrypt_secure, R.string.key_encrypt_mobile,
                R.string.key_encrypt_all, R.string.key_auto_reconnect}) {
            assertFalse(f.getString(key), pref(f, key).isEnabled());
        }
        assertTrue(pref(f, R.string.key_start_vpn_automatically).isEnabled());
        // Closed so that reopening after subscribe shows the settings as enabled.
        closeSettings();

        subscribe(screen, "set1");
        f = openSettings(screen);
        AppPreferences prefs = app().getAppComponent().settings();
        click(f, R.string.key_encrypt_secure);
        // Picks up the monitor start the click asked for, which sets monitorStartAsked.
        runServices();
        assertTrue(prefs.isEncryptSecure());
        assertTrue(monitorStartAsked);
        // Encrypting secure Wi-Fi covers every Wi-Fi type: insecure, unknown and secure.
        assertEquals(EnumSet.of(NetworkType.WIFI_INSECURE, NetworkType.WIFI_UNKNOWN, NetworkType.WIFI_SECURE), encrypted());

        // Turning on mobile also checks encrypt all and disables the mobile row, and the set grows
        // to every NetworkType.
        click(f, R.string.key_encrypt_mobile);
        assertTrue(pref(f, R.string.key_encrypt_all).isChecked());
        assertFalse(pref(f, R.string.key_encrypt_mobile).isEnabled());
        assertEquals(EnumSet.allOf(NetworkType.class), encrypted());
        // Unchecking encrypt all clears every encryption setting, empties the stack's set and
        // broadcasts a stop of the foreground service.
        click(f, R.string.key_encrypt_all);
        assertFalse(prefs.anyEncryptionEnabled());
        assertTrue(encrypted().isEmpty());
        assertTrue(shadowOf(app()).getBroadcastIntents().stream()
                .anyMatch(i -> "com.core.androidclient.services.ACTION_STOP_FOREGROUND".equals(i.getAction())));

        click(f, R.string.key_auto_reconnect);
        assertFalse(prefs.isAutoReconnect());
        // The stack's service starter is the connection policy; turning auto reconnect off must
        // disable it.
        assertFalse(((VpnConnectionPolicy) stack().getServiceStarter()).isEnabled());

        // The state is read before the toggle: if the info was shown, the click hides it, so the
        // new screen's card is GONE, otherwise VISIBLE.
        boolean shown = pref(f, R.string.key_show_network_info).isChecked();
        click(f, R.string.key_show_network_info);
        closeSettings();
        ConnectionActivity back = Robolectric.buildActivity(ConnectionActivity.class).setup().get();
        assertEquals(shown ? View.GONE : View.VISIBLE, back.findViewById(R.id.card_view_network_info).getVisibility());
    }

    /** Job 30: the monitor's notification while the VPN is down, its Connect and Configure, its stop at sign-out. */
    @Test
    public void wifiMonitorOffersConnectAndConfigureWhileTheVpnIsDownAndStopsAtSignOut() throws Exception {
        ConnectionActivity screen = subscribe(follow(signIn("wifi1", "secret1"), ConnectionActivity.class), "wifi1");
        // Its last foreground notification carries the title and two actions, Connect first and
        // Configure second.
        Notification n = shadowOf(startMonitor(screen)).getLastForegroundNotification();
        assertEquals(app().getString(R.string.vpn_shield_service_running), n.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
        assertEquals(app().getString(R.string.connect_vpn), n.actions[0].title.toString());
        assertEquals(app().getString(R.string.configure), n.actions[1].title.toString());
        // Configure opens MainActivity with the from-notification flag set.
        Intent configure = shadowOf(n.actions[1].actionIntent).getSavedIntent();
        assertEquals(MainActivity.class.getName(), configure.getComponent().getClassName());
        assertTrue(configure.getBooleanExtra("started_from_notification", false));

        n.actions[0].actionIntent.send();
        // runServices sits inside the condition so the charon start caused by the Connect action
        // gets run while waiting.
        waitFor(() -> runServices() && state() == VpnState.CONNECTED && server.isTunnelOpen());
        NotificationManager notifications = (NotificationManager) app().getSystemService(Context.NOTIFICATION_SERVICE);
        // The first action of the OPEN_VPN channel's notification disconnects.
        shadowOf(notifications).getNotification(ChannelId.OPEN_VPN.id).actions[0].actionIntent.send();
        waitFor(() -> state() == VpnState.DISCONNECTED && !server.isTunnelOpen());

        AccountActivity account = Robolectric.buildActivity(AccountActivity.class).setup().get();
        account.findViewById(R.id.account_ll_sin_out).performClick();
        // Lets the sign-out dialog fragment attach before it is looked up by tag.
        waitFor(() -> true);
        DialogFragment dialog = (DialogFragment) account.getSupportFragmentManager().findFragmentByTag(SignOutDialogFragment.TAG);
        ((AlertDialog) dialog.getDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(account::isFinishing);
        // All stopped-service intents are drained; |= keeps the result true once any of them was
        // the monitor.
        boolean stopped = false;
        for (Intent i; (i = shadowOf(app()).getNextStoppedService()) != null; ) {
            stopped |= i.getComponent().getClassName().equals(WifiMonitorService.class.getName());
        }
        assertTrue(stopped);
    }

    /**
     * Jobs 31 and 40: open Wi-Fi (in the encrypt set) connects, once the captive portal in front of it is gone (the
     * generate_204 check reaches the stub server through the API host fallback); WPA2 Wi-Fi (not in the set)
     * disconnects.
     */
    @Test
    public void networkChangesConnectOrDisconnectAndAConnectWaitsOutACaptivePortal() throws Exception {
        ConnectionActivity screen = subscribe(follow(signIn("net1", "secret1"), ConnectionActivity.class), "net1");
        startMonitor(screen);
        // With the portal on, joining open Wi-Fi must leave the stack WAITING_NETWORK with no
        // tunnel; once it is off, the stack connects.
        captivePortal(true);
        joinWifi(false);
        waitFor(() -> state() == VpnState.WAITING_NETWORK);
        assertFalse(server.isTunnelOpen());
        captivePortal(false);
        waitFor(() -> runServices() && state() == VpnState.CONNECTED && server.isTunnelOpen());

        // WPA2 Wi-Fi is not in the encrypt set, so joining it disconnects.
        joinWifi(true);
        waitFor(() -> state() == VpnState.DISCONNECTED && !server.isTunnelOpen());
    }

    /** With untouched settings, the connection screen starts the monitor; open Wi-Fi connects, mobile disconnects. */
    @Test
    public void defaultProtectionRunsOnceTheConnectionScreenWasShown() {
        subscribe(follow(signIn("dflt1", "secret1"), ConnectionActivity.class), "dflt1");
        // Showing and then leaving a connection screen with untouched settings queues the monitor
        // start that runMonitor looks for.
        Robolectric.buildActivity(ConnectionActivity.class).setup().pause().stop();
        runMonitor();
        joinWifi(false);
        waitFor(() -> runServices() && state() == VpnState.CONNECTED && server.isTunnelOpen());
        // Mobile data is not in the default set, so switching to it disconnects.
        announceNetwork(ConnectivityManager.TYPE_MOBILE);
        waitFor(() -> state() == VpnState.DISCONNECTED && !server.isTunnelOpen());
    }

    /** Job 29. */
    @Test
    public void bootOpensTheAppForASignedInUserWhoWantsItStarted() {
        // Before anyone signs in, boot opens nothing.
        assertNull(bootOpens());
        ConnectionActivity screen = follow(signIn("boot1", "secret1"), ConnectionActivity.class);
        Intent opened = bootOpens();
        assertNotNull(opened);
        assertEquals(MainActivity.class.getName(), opened.getComponent().getClassName());
        // The app is opened from a broadcast receiver, so it must be a new-task start.
        assertTrue((opened.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);

        // The click flips start-automatically from its default; afterwards boot opens nothing.
        click(openSettings(screen), R.string.key_start_vpn_automatically);
        closeSettings();
        assertNull(bootOpens());
    }

    /** Sends the boot broadcast; returns the activity it opened, if any. */
    private Intent bootOpens() {
        while (shadowOf(app()).getNextStartedActivity() != null) ;
        // The queue was drained just before, so any activity returned next was started by this
        // broadcast.
        app().sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
        waitFor(() -> true);
        return shadowOf(app()).getNextStartedActivity();
    }

    /** Opens the settings from the connection screen's menu. */
    private PreferenceFragment openSettings(ConnectionActivity screen) {
        // The menu click may queue other starts too; the loop skips them and assumes a
        // SettingsActivity start is among them.
        shadowOf(screen).clickMenuItem(R.id.connection_activity_menu_settings);
        Intent next;
        do {
            next = shadowOf(app()).getNextStartedActivity();
        } while (!SettingsActivity.class.getName().equals(next.getComponent().getClassName()));
        settings = Robolectric.buildActivity(SettingsActivity.class, next).setup();
        // The settings are a framework PreferenceFragment, so they are found through the framework
        // fragment manager, not the support one.
        return (PreferenceFragment) settings.get().getFragmentManager().findFragmentById(R.id.settings_container);
    }

    private void closeSettings() {
        // Full teardown of the screen opened by openSettings.
        settings.pause().stop().destroy();
    }

    /** The user turns Wi-Fi protection off and on again, which asks for the monitor; runs it as Android would. */
    private WifiMonitorService startMonitor(ConnectionActivity screen) {
        PreferenceFragment f = openSettings(screen);
        // Two clicks put the setting back where it was, but the change in between asks for the
        // monitor.
        click(f, R.string.key_encrypt_insecure);
        click(f, R.string.key_encrypt_insecure);
        closeSettings();
        return runMonitor();
    }

    /** Runs the Wi-Fi monitor the app asked to start, as Android would. */
    private WifiMonitorService runMonitor() {
        Intent start = null;
        // Every queued start is drained; the last monitor start wins and the rest are dropped.
        for (Intent i; (i = shadowOf(app()).getNextStartedService()) != null; ) {
            if (i.getComponent().getClassName().equals(WifiMonitorService.class.getName())) start = i;
        }
        // Fails the test when the app never asked for the monitor.
        assertNotNull(start);
        // Kept in the monitor field so cleanUp can destroy it.
        monitor = Robolectric.buildService(WifiMonitorService.class, start).create().startCommand(0, 1);
        return monitor.get();
    }

    /** Puts the device on a Wi-Fi network, open or WPA2, and lets the system announce the change. */
    private void joinWifi(boolean secured) {
        WifiManager wifi = (WifiManager) app().getSystemService(Context.WIFI_SERVICE);
        WifiInfo info = ShadowWifiInfo.newInstance();
        // A COMPLETED supplicant state marks the Wi-Fi link as associated.
        shadowOf(info).setSupplicantState(SupplicantState.COMPLETED);
        shadowOf(wifi).setConnectionInfo(info);
        // Old configurations are removed so this network is the only one, and its security alone
        // decides the case.
        for (WifiConfiguration c : wifi.getConfiguredNetworks()) wifi.removeNetwork(c.networkId);
        WifiConfiguration network = new WifiConfiguration();
        // WifiConfiguration keeps SSIDs in double quotes; CURRENT marks the network as the one in
        // use.
        network.SSID = secured ? "\"home\"" : "\"cafe\"";
        network.status = WifiConfiguration.Status.CURRENT;
        // No key management means open Wi-Fi; WPA_PSK means WPA2.
        network.allowedKeyManagement.set(secured ? WifiConfiguration.KeyMgmt.WPA_PSK : WifiConfiguration.KeyMgmt.NONE);
        wifi.addNetwork(network);
        announceNetwork(ConnectivityManager.TYPE_WIFI);
    }

    /** Makes a network of the given type the active one and lets the system announce the change. */
    private void announceNetwork(int type) {
        ConnectivityManager cm = (ConnectivityManager) app().getSystemService(Context.CONNECTIVITY_SERVICE);
        // Arguments are detailed state, type, subtype 0, available true, and state CONNECTED.
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                type, 0, true, NetworkInfo.State.CONNECTED));
        // The app's receivers learn of the change only from this broadcast.
        app().sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        waitFor(() -> true);
    }

    /** While on, the server's generate_204 answers as a captive portal does: with its sign-in page. */
    private void captivePortal(boolean on) throws Exception {
        // The stub keeps its HttpServer in a private field, reached by reflection.
        Field field = StubServer.class.getDeclaredField("http");
        field.setAccessible(true);
        HttpServer http = (HttpServer) field.get(server);
        if (on) {
            // A connectivity check expects an empty 204; a 200 with a page body is how a portal's
            // sign-in page looks to it.
            portal = http.createContext("/generate_204", exchange -> {
                byte[] page = "<html>Sign in to use this hotspot</html>".getBytes();
                exchange.sendResponseHeaders(200, page.length);
                exchange.getResponseBody().write(page);
                exchange.close();
            });
        } else if (portal != null) {
            // Only the added context is removed.
            http.removeContext(portal);
            portal = null;
        }
    }

    private static CheckBoxPreference pref(PreferenceFragment f, int key) {
        return (CheckBoxPreference) f.findPreference(f.getString(key));
    }

    /** Taps the preference's row in the settings list. */
    private static void click(PreferenceFragment f, int key) {
        ListView list = f.getView().findViewById(android.R.id.list);
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            // Rows are matched by identity with the preference object; performItemClick then runs
            // the preference's own click handling, as a tap would.
            if (list.getAdapter().getItem(i) == pref(f, key)) {
                list.performItemClick(null, i, i);
                waitFor(() -> true);
                return;
            }
        }
        // Reached only when no row holds that preference.
        throw new AssertionError("no row for " + f.getString(key));
    }

    /**
     * The user subscribes, has given the system's VPN consent, and pulls the connection screen to refresh: the VPN
     * profiles and servers come in, the stack is up.
     */
    private ConnectionActivity subscribe(ConnectionActivity screen, String login) {
        server.grantSubscription(login, 30);
        // A null prepare result means the system's VPN consent was already given.
        ShadowVpnService.setPrepareResult(null);
        screen.onRefresh();
        // Services run until the stack is built from the fetched profiles and servers.
        waitFor(() -> runServices() && stack() != null);
        return screen;
    }

    private VpnLogicStack stack() {
        // Null until a subscription has brought up the stack.
        return app().getAppServices().getVpnLogicStack();
    }

    private VpnState state() {
        VpnLogicStack stack = stack();
        // With no stack, the state reads as DISCONNECTED, which lets waits for a disconnect pass.
        return stack == null ? VpnState.DISCONNECTED : stack.getState().getCurrentStatus();
    }

    private Set<NetworkType> encrypted() {
        // The stack must exist, so this is only called after subscribe.
        return ((NetworkEncryptionController) stack().getEncryptionPolicy()).getNetworksToEncrypt();
    }

    /**
     * Robolectric runs no started service: this runs those a connection needs (the server list fetch and strongSwan's
     * charon) and notes a start of the Wi-Fi monitor. Always true, for use in waitFor.
     */
    private boolean runServices() {
        // Drains the whole queue; starts of other services are dropped, and each run gets a fresh
        // controller with start id 1.
        for (Intent i; (i = shadowOf(app()).getNextStartedService()) != null; ) {
            String name = i.getComponent().getClassName();
            if (name.equals(VpnServersListManagerService.class.getName())) {
                Robolectric.buildService(VpnServersListManagerService.class, i).create().startCommand(0, 1);
            } else if (name.equals(CharonVpnService.class.getName())) {
                Robolectric.buildService(CharonVpnService.class, i).create().startCommand(0, 1);
            } else if (name.equals(WifiMonitorService.class.getName())) {
                monitorStartAsked = true;
            }
        }
        return true;
    }
}
