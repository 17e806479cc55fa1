/*
 * Reacts to network broadcasts while the subscription is valid. It refreshes the shared Wi-Fi
 * monitor's security type first, so the later getNetworkType call reads the new value, and then
 * passes the resulting network type to the encryption policy of the VPN logic stack when the app
 * provides one.
 */
package com.core.androidclient.util.info;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.core.androidclient.util.VpnPreferences;

import unnamed.AppComponent;
import unnamed.NetworkType;
import unnamed.VpnLogicStack;

public class NetworkStateReceiver extends BroadcastReceiver {

    /**
     * Same test as DeviceUtils.isNetworkConnected: a connected active network of any type.
     */
    public static boolean isNetworkConnected(final Context ctx) {
        ConnectivityManager connectivityManager = (ConnectivityManager) ctx.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetwork = connectivityManager.getActiveNetworkInfo();
        return activeNetwork != null && activeNetwork.isConnected();
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        final boolean subscriptionValid = VpnPreferences.isSubscriptionValid(context);
        // With no valid subscription the broadcast is ignored completely, and the monitor is not
        // refreshed.
        if (!subscriptionValid)
            return;

        final WifiMonitor monitor = WifiStateFactory.getInstance(context);
        monitor.refreshSecurity();

        final VpnLogicStack stack = ((AppComponent)context.getApplicationContext()).getAppServices().getVpnLogicStack();
        // Without a stack, only the monitor refresh above takes effect.
        if (stack != null) {
            // update the network type of the running stack
            final NetworkType netType = DeviceUtils.getNetworkType(context);
            stack.getEncryptionPolicy().onNetworkChanged(netType);
        }
    }
}
