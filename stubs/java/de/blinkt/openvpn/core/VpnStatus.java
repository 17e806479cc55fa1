/*
 * Stand-in for ics-openvpn's VpnStatus: passes the engine's state to the listeners.
 */
package de.blinkt.openvpn.core;

import android.content.Context;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class VpnStatus {
    public enum ConnectionStatus {
        LEVEL_CONNECTED, LEVEL_START, LEVEL_CONNECTING_SERVER_REPLIED, LEVEL_CONNECTING_NO_SERVER_REPLY_YET,
        LEVEL_NOTCONNECTED, LEVEL_AUTH_FAILED, LEVEL_REVOKE_VPN_PERMISSIONS
    }

    public interface StateListener {
        void updateState(String state, String logmessage, int localizedResId, ConnectionStatus level);
    }

    public interface LogListener {
        void newLog(LogItem logItem);
    }

    public static class LogItem {
        private final String message;

        public LogItem(String message) {
            this.message = message;
        }

        public String getString(Context context) {
            return message;
        }
    }

    private static final List<StateListener> stateListeners = new CopyOnWriteArrayList<>();
    private static final List<LogListener> logListeners = new CopyOnWriteArrayList<>();

    /**
     * Unlike ics-openvpn, which at once sends a new listener the last state, this stub reports
     * only later changes.
     */
    public static void addStateListener(StateListener listener) {
        stateListeners.add(listener);
    }

    public static void removeStateListener(StateListener listener) {
        stateListeners.remove(listener);
    }

    /**
     * This stub never passes a log item to these listeners.
     */
    public static void addLogListener(LogListener listener) {
        logListeners.add(listener);
    }

    public static void removeLogListener(LogListener listener) {
        logListeners.remove(listener);
    }

    static void updateState(String state, ConnectionStatus level) {
        for (StateListener listener : stateListeners) {
            listener.updateState(state, "", 0, level);
        }
    }
}
