/*
 * Stand-in for strongSwan's VpnStateService: the state of the charon connection, which bound
 * clients read and follow through IVpnStateService. No tunnel: the connection is a TcpLink to the
 * gateway (its port from system property stub.engine.port when the gateway names none). CONNECTING,
 * then CONNECTED once the gateway answers; when it does not or drops, CONNECTING with UNREACHABLE;
 * on disconnect DISCONNECTING, then DISABLED.
 */
package org.strongswan.android.logic;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.os.RemoteException;

import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

import enginestub.TcpLink;

public class VpnStateService extends Service {
    public enum State {DISABLED, CONNECTING, CONNECTED, DISCONNECTING}

    public enum ErrorState {NO_ERROR, AUTH_FAILED, TUN_SETUP_FAILED, GENERIC_ERROR, UNREACHABLE}

    private static final Set<IVpnStateListener> listeners = new CopyOnWriteArraySet<>();
    private static volatile State state = State.DISABLED;
    private static volatile ErrorState errorState = ErrorState.NO_ERROR;
    private static TcpLink link;
    private static final TcpLink.Listener events = new TcpLink.Listener() {
        @Override
        public void onUp() {
            setState(State.CONNECTED);
        }

        @Override
        public void onDown() {
            errorState = ErrorState.UNREACHABLE;
            setState(State.CONNECTING);
        }
    };

    static void connect(String gateway) {
        errorState = ErrorState.NO_ERROR;
        setState(State.CONNECTING);
        int colon = gateway.lastIndexOf(':');
        boolean hasPort = colon > 0 && gateway.indexOf(':') == colon;
        String host = hasPort ? gateway.substring(0, colon) : gateway;
        int port = hasPort ? Integer.parseInt(gateway.substring(colon + 1)) : Integer.getInteger("stub.engine.port", 500);
        synchronized (VpnStateService.class) {
            if (link != null) link.close();
            link = new TcpLink(host, port, events);
        }
    }

    private static void disconnect() {
        if (state == State.DISABLED) return;
        synchronized (VpnStateService.class) {
            if (link != null) link.close();
            link = null;
        }
        setState(State.DISCONNECTING);
        setState(State.DISABLED);
    }

    private static void setState(State newState) {
        state = newState;
        for (IVpnStateListener listener : listeners) {
            try {
                listener.onStateChanged();
            } catch (RemoteException ignored) {
            }
        }
    }

    private final IBinder binder = new IVpnStateService.Stub() {
        @Override
        public void registerListener(IVpnStateListener listener) {
            listeners.add(listener);
        }

        @Override
        public void unregisterListener(IVpnStateListener listener) {
            listeners.remove(listener);
        }

        @Override
        public int getState() {
            return state.ordinal();
        }

        @Override
        public int getErrorState() {
            return errorState.ordinal();
        }

        @Override
        public void disconnect() {
            VpnStateService.disconnect();
        }
    };

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }
}
