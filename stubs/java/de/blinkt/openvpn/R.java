/*
 * Stand-in for ics-openvpn's resources: the strings the app uses from it are the app's own.
 */
package de.blinkt.openvpn;

public final class R {
    public static final class string {
        public static final int cancel = com.calrator.androidstandaloneclient.R.string.cancel;
        public static final int send = com.calrator.androidstandaloneclient.R.string.send;
        public static final int permission_revoked = com.calrator.androidstandaloneclient.R.string.permission_revoked;
    }
}
