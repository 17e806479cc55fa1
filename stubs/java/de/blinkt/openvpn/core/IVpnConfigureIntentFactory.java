/*
 * Stand-in for the ics-openvpn hook that gives the VPN system dialog's "configure" intent.
 */
package de.blinkt.openvpn.core;

import android.app.PendingIntent;
import android.content.Context;

public interface IVpnConfigureIntentFactory {
    PendingIntent createConfigureIntent(Context context);
}
