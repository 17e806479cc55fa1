/*
 * Drives the connection screen against the stub server and the VPN engines in Robolectric, then
 * checks three things: the switch text, the VPN notification, and whether the stub server sees an
 * open tunnel. Robolectric only records service starts, so nextServices and startCharon run the
 * server-list service and strongSwan's charon service by hand. connectionScreen prepares a
 * signed-in subscriber with VPN consent and a chosen server, and most tests start there. The
 * @After hook disconnects as the user would and releases the stack, because engine state outlives
 * each test's Application. The last two tests check RetryStrategy and VpnProfileSwitcher directly.
 */
package com.calrator.androidclient;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.SwitchCompat;
import android.widget.ListView;
import android.widget.TextView;

import com.calrator.androidclient.activities.ConnectionActivity;
import com.calrator.androidclient.activities.MainActivity;
import com.calrator.androidclient.activities.SubscriptionActivity;
import com.calrator.androidclient.services.VpnServersListManagerService;
import com.calrator.androidclient.util.AppPreferences;
import com.calrator.androidclient.util.Constants;
import com.calrator.androidclient.util.VpnProfileRepository;
import com.calrator.androidstandaloneclient.R;
import com.core.androidclient.util.VpnPreferences;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowVpnService;
import org.strongswan.android.logic.CharonVpnService;

import java.io.File;
import java.io.FileInputStream;
import java.lang.reflect.Field;
import java.net.Socket;
import java.security.cert.CertificateFactory;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.EnumSet;
import java.util.List;
import java.util.Set;

import de.blinkt.openvpn.VpnProfile;
import de.blinkt.openvpn.core.ProfileManager;
import stub.StubServer;
import unnamed.Ikev2Profile;
import unnamed.DeviceInfoLoader;
import unnamed.Originator;
import unnamed.ProtocolPickerDialog;
import unnamed.RequestType;
import unnamed.RetryStrategy;
import unnamed.VpnLogicStack;
import unnamed.VpnProfileSwitcher;
import unnamed.VpnProfilesOrder;
import unnamed.VpnProtocol;
import unnamed.VpnRequest;
import unnamed.VpnState;

public class ConnectionTest extends AppTestBase {
    /**
     * Profile orders pair a protocol with an index; the tests compare whole lists of them with
     * assertEquals, so they rely on equals over both fields.
     */
    private static final VpnProfilesOrder SS0 = new VpnProfilesOrder(VpnProtocol.STRONG_SWAN, 0);
    private static final VpnProfilesOrder OV0 = new VpnProfilesOrder(VpnProtocol.OPEN_VPN, 0);
    private static final VpnProfilesOrder OV1 = new VpnProfilesOrder(VpnProtocol.OPEN_VPN, 1);
    private static final VpnProfilesOrder OV2 = new VpnProfilesOrder(VpnProtocol.OPEN_VPN, 2);

    /** The engines' state outlives the test's Application: disconnect as the user would and release the stack. */
    @After
    public void disconnectAndRelease() {
        // The stack is null in tests that never built one, such as the pure unit tests.
        VpnLogicStack stack = app().getAppServices().getVpnLogicStack();
        if (stack != null) {
            stack.getTunnelController().handleRequest(new VpnRequest(RequestType.DISCONNECT, new Originator.User()));
            // Both sides must agree the tunnel is down before release, or the next test could find
            // a link still open on the server.
            waitFor(() -> stack.getState().getCurrentStatus() == VpnState.DISCONNECTED && !server.isTunnelOpen());
            stack.release();
        }
    }

    @Test
    public void switchWithoutSubscriptionOpensTheSubscriptionScreen() {
        // signIn grants no subscription, so the switch cannot connect and stays unchecked.
        signIn("conn1", "secret1");
        ConnectionActivity a = Robolectric.buildActivity(ConnectionActivity.class).setup().get();
        SwitchCompat sw = a.findViewById(R.id.connection_sw_connect);
        sw.performClick();
        assertEquals(SubscriptionActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        assertFalse(sw.isChecked());
    }

    @Test
    public void switchConnectsAndDisconnects() {
        ConnectionActivity a = connectionScreen("conn2").get();
        SwitchCompat sw = a.findViewById(R.id.connection_sw_connect);
        sw.performClick();
        // Without running charon by hand the connection would never get past the connecting state.
        startCharon();
        assertEquals(a.getString(R.string.connecting_label), sw.getText().toString());
        assertEquals(a.getString(R.string.state_connecting), notificationText());
        waitFor(() -> a.getString(R.string.state_connected).equals(sw.getText().toString()) && server.isTunnelOpen());
        assertTrue(sw.isChecked());
        assertEquals(a.getString(R.string.state_connected), notificationText());

        sw.performClick();
        waitFor(() -> a.getString(R.string.disconnected).equals(sw.getText().toString()) && !server.isTunnelOpen());
        assertFalse(sw.isChecked());
        // Disconnecting removes the VPN notification altogether rather than changing its text.
        assertNull(notificationText());
    }

    @Test
    public void profilesAreFetchedAndRebuiltFromTheAssets() throws Exception {
        ActivityController<ConnectionActivity> screen = connectionScreen("conn3");
        screen.get().onRefresh();
        // Waits until the fetched profiles allow a VPN before inspecting what was stored.
        waitFor(() -> app().getAppServices().getVpnManager().isVpnAllowed());
        // The profile orders are stored a row at a time: wait for the last one.
        waitFor(() -> app().getAppServices().getProfilesStorage().getProfiles().size() == 2);
        StubServer.Account account = server.account("conn3");
        List<VpnProfile> openVpn = new ArrayList<>(ProfileManager.getInstance(app()).getProfiles());
        assertEquals(1, openVpn.size());
        // Both engines get the login "vpn" followed by the account id, and the account's VPN
        // password.
        assertEquals("vpn" + account.id, openVpn.get(0).mUsername);
        assertEquals(account.vpnPassword, openVpn.get(0).mPassword);
        // The OpenVPN profile points at the stub engine's port, so a connection over it reaches
        // the stub server.
        assertEquals(String.valueOf(server.enginePort()), openVpn.get(0).mConnections[0].mServerPort);
        assertEquals(Arrays.asList(SS0, OV0), app().getAppServices().getProfilesStorage().getProfiles());
        DeviceInfoLoader db = new DeviceInfoLoader(app());
        db.open();
        List<Ikev2Profile> ikev2 = db.getDeviceInfos();
        db.close();
        assertEquals(1, ikev2.size());
        assertEquals("vpn" + account.id, ikev2.get(0).getUsername());
        assertEquals(account.vpnPassword, ikev2.get(0).getPassword());
        // generateCertificate throws if the saved CA file is not a parseable X.509 certificate,
        // which fails the test.
        try (FileInputStream ca = new FileInputStream(new File(app().getFilesDir(), Constants.CA_CERT_FILE_NAME))) {
            CertificateFactory.getInstance("X.509").generateCertificate(ca);
        }

        // Saved profiles stay as they are when the screen comes back.
        screen.pause().resume();
        // The saved profiles are kept, and the app is not marked as using hardcoded ones.
        assertTrue(VpnProfileRepository.INSTANCE.hasSavedProfiles(app()));
        assertFalse(AppPreferences.isHardcodedVpnProfile(app()));
        assertEquals(Arrays.asList(SS0, OV0), app().getAppServices().getProfilesStorage().getProfiles());

        // The engines lose their profiles: the next resume rebuilds them from the bundled configs.
        ProfileManager.getInstance(app()).removeProfile(app(), openVpn.get(0));
        // Clears the IKEv2 profile table inside a transaction, as the loader expects.
        db.begin();
        db.clear();
        db.commit();
        screen.pause().resume();
        // The rebuild from the bundled configs gives three OpenVPN profiles instead of the single
        // fetched one, hence the order list SS0, OV0, OV1, OV2.
        waitFor(() -> ProfileManager.getInstance(app()).getProfiles().size() == 3);
        assertEquals(Arrays.asList(SS0, OV0, OV1, OV2), app().getAppServices().getProfilesStorage().getProfiles());
        for (VpnProfile p : ProfileManager.getInstance(app()).getProfiles()) {
            // Each rebuilt profile still carries the account's VPN password.
            assertEquals(account.vpnPassword, p.mPassword);
        }
    }

    @Test
    public void choosingOpenVpnReconnectsOverIt() {
        ConnectionActivity a = connectionScreen("conn4").get();
        connect(a);
        assertEquals(VpnProtocol.STRONG_SWAN, app().getAppServices().getVpnLogicStack().getCurrentProfile().getProtocol());

        a.findViewById(R.id.connection_vpn_protocol_view).performClick();
        waitFor(() -> true);
        DialogFragment picker = (DialogFragment) a.getSupportFragmentManager().findFragmentByTag(ProtocolPickerDialog.TAG);
        ListView list = ((AlertDialog) picker.getDialog()).getListView();
        assertEquals(3, list.getCount());
        // The picker lists three choices with the first checked; clicking position 2 selects
        // OpenVPN alone.
        assertEquals(0, list.getCheckedItemPosition());
        list.performItemClick(list.getAdapter().getView(2, null, list), 2, 2);
        assertEquals(Collections.singleton(VpnProtocol.OPEN_VPN), app().getAppComponent().settings().getProtocols());
        // Picking a protocol while connected reconnects by itself; no extra tap is needed.
        waitFor(() -> app().getAppServices().getVpnLogicStack().getCurrentProfile().getProtocol() == VpnProtocol.OPEN_VPN
                && server.isTunnelOpen() && a.getString(R.string.state_connected).equals(notificationText()));
        assertEquals(a.getString(R.string.protocol_name_openvpn),
                ((TextView) a.findViewById(R.id.connection_summary_vpn_protocol)).getText().toString());
    }

    @Test
    public void notificationButtonsReachTheControlReceiver() throws Exception {
        ConnectionActivity a = connectionScreen("conn5").get();
        a.onRefresh();
        waitFor(() -> app().getAppServices().getVpnManager().isVpnAllowed());

        // Connect from a notification without the VPN permission: the app opens to ask for it first.
        ShadowVpnService.setPrepareResult(new Intent("android.net.vpn.SETUP_VPN"));
        // Clears earlier starts so the next recorded activity is the one the broadcast opens.
        shadowOf(app()).clearNextStartedActivities();
        app().sendBroadcast(new Intent("com.core.androidclient.util.VpnControlReceiver.ACTION_CONNECT_VPN"));
        waitFor(() -> true);
        Intent opened = shadowOf(app()).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), opened.getComponent().getClassName());
        assertTrue(opened.getBooleanExtra("show_vpn_permission_from_notification", false));
        MainActivity main = Robolectric.buildActivity(MainActivity.class, opened).setup().get();
        // The main activity forwards to the connection screen, which asks for consent again;
        // granting it there lets the connection go on.
        grantConsent(follow(main, ConnectionActivity.class));
        startCharon();
        waitFor(() -> server.isTunnelOpen() && a.getString(R.string.state_connected).equals(notificationText()));

        // The first notification action is Disconnect, and sending its pending intent alone must
        // bring everything down.
        Notification.Action disconnect = vpnNotification().actions[0];
        assertEquals(a.getString(R.string.disconnect), disconnect.title.toString());
        disconnect.actionIntent.send();
        VpnLogicStack stack = app().getAppServices().getVpnLogicStack();
        waitFor(() -> stack.getState().getCurrentStatus() == VpnState.DISCONNECTED && notificationText() == null && !server.isTunnelOpen());
    }

    @Test
    public void aDroppedConnectionComesBackOnTheNextProfile() throws Exception {
        ConnectionActivity a = connectionScreen("conn6").get();
        connect(a);
        VpnLogicStack stack = app().getAppServices().getVpnLogicStack();
        assertEquals(SS0, stack.getCurrentProfile());

        // Closing the server's sockets drops the strongSwan link from the outside.
        dropTunnels();
        // The app moves on from SS0 to OV0, the next profile, and ends connected over it.
        waitFor(() -> stack.getCurrentProfile().equals(OV0) && server.isTunnelOpen()
                && a.getString(R.string.state_connected).equals(((TextView) a.findViewById(R.id.connection_sw_connect)).getText().toString()));
        assertEquals(VpnState.CONNECTED, stack.getState().getCurrentStatus());
    }

    @Test
    public void disconnectRetriesRunOutAfterTheirCountUntilAReset() {
        // Starting at 100 ms with factor 2 and a count of 2, the delays are 100 then 200, after
        // which the strategy is expired until reset.
        RetryStrategy retries = new RetryStrategy(100, 2, 2f);
        assertFalse(retries.isExpired());
        assertEquals(100, retries.getNextDelayMs());
        assertEquals(200, retries.getNextDelayMs());
        assertTrue(retries.isExpired());
        retries.reset();
        assertFalse(retries.isExpired());
    }

    @Test
    public void profileSwitcherTakesTheNextAllowedProfileAroundTheEnd() {
        // Two switches from the first of the three profiles end on OV1, the last one.
        VpnProfileSwitcher switcher = new VpnProfileSwitcher(Arrays.asList(SS0, OV0, OV1), EnumSet.allOf(VpnProtocol.class), new EventBus());
        assertTrue(switcher.switchToNextAllowedProfile());
        assertTrue(switcher.switchToNextAllowedProfile());
        assertEquals(OV1, switcher.getCurrentProfile());
        switcher.setAllowedProtocols(EnumSet.of(VpnProtocol.OPEN_VPN));
        switcher.resetIndex();
        // From the last profile, past the disallowed first one, to the second.
        assertTrue(switcher.switchToNextAllowedProfile());
        assertEquals(OV0, switcher.getCurrentProfile());
        // Every attempt counts: once each profile was tried, nothing is left until a reset.
        assertTrue(switcher.switchToNextAllowedProfile());
        assertFalse(switcher.switchToNextAllowedProfile());
        assertFalse(switcher.getHasNextProfile());
    }

    /** A subscriber's connection screen, once it has the server list and the user gave the VPN consent it asks for. */
    private ActivityController<ConnectionActivity> connectionScreen(String login) {
        server.addAccount(login, login + "@example.org", "secret1");
        // Gives the account a subscription, without which the switch only opens the subscription
        // screen.
        server.grantSubscription(login, 30);
        signInAs(login, "secret1");
        ActivityController<ConnectionActivity> screen = Robolectric.buildActivity(ConnectionActivity.class).setup();
        grantConsent(screen.get());
        // No pending charon start and a chosen server mean the server-list service has run and the
        // screen is ready to connect.
        waitFor(() -> nextServices() == null && VpnPreferences.getCurrentVpnServer(app()) != null);
        return screen;
    }

    /** The system's VPN consent, which Robolectric's VpnService.prepare asks for until it is given. */
    private static void grantConsent(Activity asking) {
        // The consent request is the intent the activity started for a result; after prepare
        // returns null, the RESULT_OK answer makes the app treat consent as given.
        Intent consent = shadowOf(asking).getNextStartedActivityForResult().intent;
        ShadowVpnService.setPrepareResult(null);
        shadowOf(asking).receiveResult(consent, Activity.RESULT_OK, null);
    }

    /** The switch's first tap fetches the profiles and connects, over strongSwan, the first of them. */
    private void connect(ConnectionActivity a) {
        SwitchCompat sw = a.findViewById(R.id.connection_sw_connect);
        sw.performClick();
        startCharon();
        waitFor(() -> a.getString(R.string.state_connected).equals(sw.getText().toString()) && server.isTunnelOpen());
    }

    private String notificationText() {
        Notification n = vpnNotification();
        // Null when no VPN notification is posted; otherwise its EXTRA_TEXT, compared with the
        // state strings.
        return n == null ? null : n.extras.getCharSequence(Notification.EXTRA_TEXT).toString();
    }

    private Notification vpnNotification() {
        NotificationManager nm = (NotificationManager) app().getSystemService(Context.NOTIFICATION_SERVICE);
        // The VPN notification is read as the one posted under id 2.
        return shadowOf(nm).getNotification(2);
    }

    /** The server closes every VPN link, as a VPN server going away would. */
    @SuppressWarnings("unchecked")
    private static void dropTunnels() throws Exception {
        // The stub keeps its VPN sockets in a private field, so reflection is the only way to
        // reach them.
        Field tunnels = StubServer.class.getDeclaredField("tunnels");
        tunnels.setAccessible(true);
        for (Socket s : (Set<Socket>) tunnels.get(server)) s.close();
    }

    /**
     * Robolectric runs no started service: this runs those the app started that the connection needs, as Android
     * would: the server list fetch, and strongSwan's charon service, whose start it returns.
     */
    private Intent nextServices() {
        // Started services other than these two are consumed and dropped, and draining stops at
        // the first charon start, leaving later ones queued.
        for (Intent i; (i = shadowOf(app()).getNextStartedService()) != null; ) {
            String name = i.getComponent().getClassName();
            if (name.equals(VpnServersListManagerService.class.getName())) {
                Robolectric.buildService(VpnServersListManagerService.class, i).create().startCommand(0, 1);
            } else if (name.equals(CharonVpnService.class.getName())) {
                return i;
            }
        }
        return null;
    }

    /** Waits for the app to start strongSwan and starts it. */
    private void startCharon() {
        // A one-element array lets the lambda hand the found intent back out.
        Intent[] start = new Intent[1];
        waitFor(() -> (start[0] = nextServices()) != null);
        // onStartCommand without the controller's idling: the engine's answer waits for the next waitFor.
        Robolectric.buildService(CharonVpnService.class, start[0]).create().get().onStartCommand(start[0], 0, 1);
    }
}
