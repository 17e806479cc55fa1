/*
 * Turns connect and disconnect broadcasts into VPN requests, attributed to the user and sent to
 * the tunnel controller of the app's VpnLogicStack. A connect without VPN permission instead opens
 * the activity from IntentFactory. That activity is flagged as started from a notification and
 * asked to show the permission prompt. Other actions are ignored.
 */
package com.core.androidclient.util;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import unnamed.AppComponent;
import unnamed.AppServices;
import unnamed.VpnLogicStack;
import unnamed.RequestType;
import unnamed.RequestProcessor;
import unnamed.Originator;
import unnamed.VpnRequest;

public class VpnControlReceiver extends BroadcastReceiver {
    public VpnControlReceiver() {
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        VpnLogicStack logicStack = this.getAppServices(context).getVpnLogicStack();
        // With no logic stack there is nothing to control, so the broadcast is dropped.
        if (logicStack == null) {
            return;
        }

        RequestProcessor controller = logicStack.getTunnelController();
        if ("com.core.androidclient.util.VpnControlReceiver.ACTION_CONNECT_VPN".equals(intent.getAction())) {
            if (this.getAppServices(context).getVpnPermissionChecker().isGranted()) {
                controller.handleRequest(new VpnRequest(RequestType.CONNECT, new Originator.User()));
            } else {
                Intent activityIntent = this.getAppServices(context).getIntentFactory().createIntent(context);
                Bundle bundle = new Bundle();
                bundle.putBoolean("started_from_notification", true);
                bundle.putBoolean("show_vpn_permission_from_notification", true);
                // NEW_TASK is required when starting an activity from a receiver's context.
                activityIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                activityIntent.putExtras(bundle);
                context.startActivity(activityIntent);
            }
        } else if ("com.core.androidclient.util.VpnControlReceiver.ACTION_DISCONNECT_VPN".equals(intent.getAction())) {
            // Disconnect needs no permission check.
            controller.handleRequest(new VpnRequest(RequestType.DISCONNECT, new Originator.User()));
        }
    }

    private AppServices getAppServices(Context context) {
        // Requires the Application object to implement AppComponent; otherwise the cast throws
        // ClassCastException.
        return ((AppComponent) (context.getApplicationContext())).getAppServices();
    }
}
