package com.calrator.androidclient;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Service;
import android.content.Intent;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.calrator.androidclient.activities.ConnectionActivity;
import com.calrator.androidclient.activities.ServersActivity;
import com.calrator.androidclient.activities.welcome.WelcomeActivity;
import com.calrator.androidclient.firebase.AbstractFirebaseVpnServerProvider;
import com.calrator.androidclient.firebase.FirebaseVpnServerProvider;
import com.calrator.androidclient.services.VpnServersListManagerService;
import com.calrator.androidclient.services.ip_data.IpDataCache;
import com.calrator.androidclient.services.ip_data.IpDataManagerService;
import com.calrator.androidstandaloneclient.R;
import com.core.androidclient.util.VpnPreferences;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

import javax.inject.Provider;

import unnamed.AppVpnFactory;
import unnamed.DefaultHostPinger;
import unnamed.HostPinger;
import unnamed.ServerAddressProvider;
import unnamed.ServerSelector;
import unnamed.CountryServer;

/** The server list, the servers screen, the server choice at connect, the visible IP, Firebase config. */
public class ServersTest extends AppTestBase {

    /** Signs in and opens the connection screen the welcome screen leads to. */
    private ActivityController<ConnectionActivity> connectionScreen(String login) {
        WelcomeActivity welcome = signIn(login, "secret1");
        Intent next = shadowOf(welcome).getNextStartedActivity();
        ActivityController<ConnectionActivity> connection = Robolectric.buildActivity(ConnectionActivity.class, next).setup();
        while (shadowOf(connection.get()).getNextStartedActivity() != null) ; // the system's VPN consent, asked on resume
        return connection;
    }

    /** Runs the services of the given kind that were asked to start, as Android would; others stay unrun. */
    private void runStarted(Class<? extends Service> kind) {
        ServiceController<? extends Service> service = null;
        Intent intent;
        for (int id = 1; (intent = shadowOf(app()).getNextStartedService()) != null; id++) {
            if (kind.getName().equals(intent.getComponent().getClassName())) {
                service = service == null ? Robolectric.buildService(kind, intent).create() : service.withIntent(intent);
                service.startCommand(0, id);
            }
        }
    }

    /** The Firebase provider is process-wide: starts it empty, as in a fresh process. */
    private static FirebaseVpnServerProvider forgetFirebaseAddresses() throws Exception {
        FirebaseVpnServerProvider firebase = FirebaseVpnServerProvider.INSTANCE;
        firebase.getApiHostnames().clear();
        Field map = AbstractFirebaseVpnServerProvider.class.getDeclaredField("vpnServers");
        map.setAccessible(true);
        ((Map<?, ?>) map.get(firebase)).clear();
        return firebase;
    }

    private static List<String> codes(List<CountryServer> servers) {
        List<String> codes = new ArrayList<>();
        for (CountryServer s : servers) codes.add(s.getCountryCode() + "=" + s.getAddress());
        return codes;
    }

    @Test
    public void serverListRefreshStoresTheServersListAndShowsTheCurrentServer() {
        ConnectionActivity connection = connectionScreen("ivy").get();
        // With no servers yet, the servers row fetches them instead of opening an empty list.
        connection.findViewById(R.id.connection_ll_servers).performClick();
        assertNull(shadowOf(connection).getNextStartedActivity());
        runStarted(VpnServersListManagerService.class);
        waitFor(() -> !VpnPreferences.getVpnServers(app()).isEmpty());
        List<String> stored = codes(VpnPreferences.getVpnServers(app()));
        Collections.sort(stored);
        assertEquals(Arrays.asList("de=127.0.0.1", "sg=127.0.0.1", "uk=127.0.0.1", "us=127.0.0.1"), stored);
        // ServersUpdateResultEvent tells the screen, which names the device's country as the current server.
        waitFor(() -> "United States".equals(((TextView) connection.findViewById(R.id.connection_tv_servers)).getText().toString()));
    }

    @Test
    public void serversScreenListsFlagsRefreshesAndItsPickReachesTheConnectionScreen() {
        ActivityController<ConnectionActivity> connection = connectionScreen("jay");
        // A stale list of one server, not yet refreshed: pull to refresh fetches the full one.
        shadowOf(app()).clearStartedServices();
        VpnPreferences.saveVpnServers(app(), Collections.singletonList(new CountryServer("127.0.0.1", "us")));

        connection.get().findViewById(R.id.connection_ll_servers).performClick();
        connection.pause().stop();
        ServersActivity servers = follow(connection.get(), ServersActivity.class);
        RecyclerView list = servers.findViewById(R.id.servers_activity_rv);
        assertEquals(1, list.getAdapter().getItemCount());
        servers.onRefresh();
        runStarted(VpnServersListManagerService.class);
        waitFor(() -> list.getAdapter().getItemCount() == 4);
        assertFalse(((SwipeRefreshLayout) servers.findViewById(R.id.baseSwipeRefreshLayout)).isRefreshing());

        list.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(3000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1000, 3000);
        List<String> names = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            names.add(((TextView) list.getChildAt(i).findViewById(R.id.servers_adapter_country_name)).getText().toString());
        }
        assertEquals(Arrays.asList("Germany", "Singapore", "United Kingdom", "United States"), names);
        View germany = list.getChildAt(0);
        assertEquals(R.drawable.ic_flag_new_de, shadowOf(((ImageView) germany.findViewById(R.id.servers_adapter_country_image)).getDrawable()).getCreatedFromResId());

        germany.findViewById(R.id.servers_adapter_row_card).performClick();
        servers.onBackPressed();
        assertTrue(servers.isFinishing());
        connection.restart().resume();
        waitFor(() -> true);
        assertEquals("de", VpnPreferences.getCurrentVpnServerCountry(app()));
        assertEquals("Germany", ((TextView) connection.get().findViewById(R.id.connection_tv_servers)).getText().toString());
    }

    @Test
    public void serverChoiceAtConnectAsksTheProvidersInOrderAndPingsLongLists() throws Exception {
        forgetFirebaseAddresses();
        ServerAddressProvider selector = new AppVpnFactory(app()).createServerSelectHelper();
        // Firebase has no addresses yet: the API's address list for the country wins over the server's own name.
        assertEquals("127.0.0.1", choose(selector, new CountryServer("de.vpn.invalid", "de")));
        // A country no list knows: the server's name is looked up, or kept when it has no address.
        assertEquals("127.0.0.1", choose(selector, new CountryServer("localhost", "xx")));
        assertEquals("xx.vpn.invalid", choose(selector, new CountryServer("xx.vpn.invalid", "xx")));

        // More than two addresses are pinged and a reachable one wins; two are picked without pinging.
        List<String> pinged = Collections.synchronizedList(new ArrayList<>());
        HostPinger pinger = (host, count, ttl, timeOutMs) -> {
            pinged.add(host);
            return new DefaultHostPinger().pingHost(host, count, ttl, timeOutMs);
        };
        List<String> three = Arrays.asList("127.0.0.1", "127.0.0.2", "127.0.0.3");
        String won = choose(new ServerSelector(Collections.singletonList(new FixedResolver(three)), pinger, 500, 2),
                new CountryServer("x", "de"));
        assertTrue(won, three.contains(won));
        waitFor(() -> pinged.size() == three.size()); // pings still running once a winner was found
        pinged.clear();
        List<String> two = three.subList(0, 2);
        assertTrue(two.contains(choose(new ServerSelector(Collections.singletonList(new FixedResolver(two)), pinger, 500, 2),
                new CountryServer("x", "de"))));
        assertTrue(pinged.isEmpty());
    }

    /** The VPN stack asks for the address on its own thread. */
    private static String choose(ServerAddressProvider selector, CountryServer server) throws Exception {
        return Executors.newSingleThreadExecutor().submit(() -> selector.getServerAddress(server)).get(15, TimeUnit.SECONDS);
    }

    private static class FixedResolver implements unnamed.ServerIpResolver {
        private final List<String> addresses;

        FixedResolver(List<String> addresses) {
            this.addresses = addresses;
        }

        @Override
        public boolean isReady() {
            return true;
        }

        @Override
        public List<String> getAllIpAddressesForServer(CountryServer server) {
            return addresses;
        }
    }

    @Test
    public void connectionScreenShowsTheVisibleIpAndLocation() {
        IpDataCache.getInstance().setIpData(null); // process-wide: nothing known yet, as in a fresh process
        ActivityController<ConnectionActivity> connection = connectionScreen("kim");
        runStarted(IpDataManagerService.class);
        TextView ip = connection.get().findViewById(R.id.connection_summary_visible_ip);
        waitFor(() -> "127.0.0.1".equals(ip.getText().toString()));
        assertEquals("localhost, Loopback", ((TextView) connection.get().findViewById(R.id.connection_summary_visible_location)).getText().toString());
        assertEquals(View.GONE, connection.get().findViewById(R.id.connection_pb_check_location).getVisibility());
    }

    @Test
    public void remoteConfigBringsTheApiHostsAndTheServerMap() throws Exception {
        server.addAccount("lea", "lea@example.org", "secret1");
        server.grantSubscription("lea", 30);
        FirebaseVpnServerProvider firebase = forgetFirebaseAddresses();
        // The welcome screen fetches the remote config; with API unlock on, the database's API hosts reach the
        // API client, which takes them as its fallback hosts in place of the DNS lookup.
        WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        waitFor(() -> firebase.getApiHostnames().contains("127.0.0.1:" + server.port()));
        Object component = app().getAppComponent();
        Field provider = component.getClass().getDeclaredField("apiComponentProvider");
        provider.setAccessible(true);
        Object api = ((Provider<?>) provider.get(component)).get();
        Field hosts = api.getClass().getDeclaredField("resolvedHosts");
        hosts.setAccessible(true);
        Set<?> resolved = (Set<?>) hosts.get(api);
        waitFor(() -> resolved.toString().equals("[127.0.0.1:" + server.port() + "]"));

        ((EditText) welcome.findViewById(R.id.fragment_sign_in_et_login)).setText("lea");
        ((EditText) welcome.findViewById(R.id.fragment_sign_in_et_password)).setText("secret1");
        welcome.findViewById(R.id.welcome_fab).performClick();
        waitFor(welcome::isFinishing);
        // With a subscription and server select on, the connection screen loads the per-country addresses.
        Robolectric.buildActivity(ConnectionActivity.class, shadowOf(welcome).getNextStartedActivity()).setup();
        waitFor(firebase::isReady);
        assertEquals(Collections.singletonList("127.0.0.1"),
                firebase.getAllIpAddressesForServer(new CountryServer("x", "sg")));
    }
}
