/*
 * Stand-in for ics-openvpn's OpenVPNService: no tunnel; the connection is a TcpLink to the host and
 * port of the profile's first remote (the port from system property stub.engine.port when the config
 * names none). It reports LEVEL_START, then LEVEL_CONNECTED once the server answers, and
 * LEVEL_NOTCONNECTED when it does not, when it drops, and on stopVPN.
 */
package de.blinkt.openvpn.core;

import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;

import de.blinkt.openvpn.VpnProfile;
import enginestub.TcpLink;

public class OpenVPNService extends AbstractVpnService {
    public static final String START_SERVICE = "de.blinkt.openvpn.START_SERVICE";

    public interface OpenVPNManagement {
        boolean stopVPN(boolean replaceConnection);
    }

    public class LocalBinder extends Binder {
        public OpenVPNService getService() {
            return OpenVPNService.this;
        }
    }

    private static TcpLink link;
    private static final OpenVPNManagement management = replaceConnection -> stop();
    private static final TcpLink.Listener events = new TcpLink.Listener() {
        @Override
        public void onUp() {
            VpnStatus.updateState("CONNECTED", VpnStatus.ConnectionStatus.LEVEL_CONNECTED);
        }

        @Override
        public void onDown() {
            synchronized (OpenVPNService.class) {
                link = null;
            }
            VpnStatus.updateState("NOPROCESS", VpnStatus.ConnectionStatus.LEVEL_NOTCONNECTED);
        }
    };
    private final IBinder binder = new LocalBinder();

    static void launch(VpnProfile profile) {
        VpnStatus.updateState("CONNECTING", VpnStatus.ConnectionStatus.LEVEL_START);
        Connection remote = profile.mConnections[0];
        int port = remote.mServerPort != null ? Integer.parseInt(remote.mServerPort) : Integer.getInteger("stub.engine.port", 1194);
        synchronized (OpenVPNService.class) {
            if (link != null) link.close();
            link = new TcpLink(remote.mServerName, port, events);
        }
    }

    private static boolean stop() {
        synchronized (OpenVPNService.class) {
            if (link == null) return false;
            link.close();
            link = null;
        }
        VpnStatus.updateState("NOPROCESS", VpnStatus.ConnectionStatus.LEVEL_NOTCONNECTED);
        return true;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return START_SERVICE.equals(intent.getAction()) ? binder : super.onBind(intent);
    }

    /**
     * Null while no connection runs.
     */
    public OpenVPNManagement getManagement() {
        synchronized (OpenVPNService.class) {
            return link != null ? management : null;
        }
    }

    /**
     * The stand-in has no process: stopVPN has already closed the link.
     */
    public void forceStopOpenVpnProcess() {
    }
}
