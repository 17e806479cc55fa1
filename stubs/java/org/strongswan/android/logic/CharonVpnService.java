/*
 * Stand-in for strongSwan's CharonVpnService: takes the profile the app sends in the start intent
 * (_id, username, password, gateway) and brings the connection up through VpnStateService.
 */
package org.strongswan.android.logic;

import android.content.Intent;
import android.net.VpnService;

public class CharonVpnService extends VpnService {
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent != null && intent.getStringExtra("gateway") != null) {
            VpnStateService.connect(intent.getStringExtra("gateway"));
        }
        return START_NOT_STICKY;
    }
}
