/*
 * Base activity that obtains the system VPN consent and starts a connection once consent is held.
 * onResume asks for consent when the subclass says a VPN is wanted, and a launch-intent flag can
 * start the connect path directly. Both go through prepareVpnService, which returns false when
 * consent is already held, or shows the system dialog and returns true. A persisted request-active
 * flag in settings marks an open consent dialog and suppresses further dialogs. The flag is
 * cleared on approval, when the follow-up error dialog is dismissed, or on a fresh onCreate.
 * Results come back in onActivityResult, keyed by the two request codes.
 */
package com.calrator.androidclient.activities;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;

import com.core.androidclient.util.Logs;
import com.core.androidclient.util.VpnPreferences;
import com.core.androidclient.util.info.DeviceUtils;
import com.calrator.androidclient.firebase.FirebaseRemoteConfigHelper;
import com.calrator.androidclient.firebase.FirebaseVpnServerProvider;
import com.calrator.androidclient.services.VpnServersListManagerService;
import com.calrator.androidclient.util.AppPreferences;
import com.core.androidclient.util.AppConfig;
import com.calrator.androidclient.util.VpnDialogs;
import com.calrator.androidclient.util.VpnProfileRepository;
import com.calrator.androidstandaloneclient.R;

import unnamed.Originator;
import unnamed.RequestType;
import unnamed.VpnAction;
import unnamed.VpnFailureReason;
import unnamed.VpnLogicStack;
import unnamed.VpnRequest;
import android.net.VpnService;

public abstract class VpnConnectionActivity extends BaseSwipeActivity {

    // Request codes for the system VPN permission dialog
    private static final int REQ_VPN_PERMISSION = 125;
    /**
     * Result code for consent asked for on the connect path. Approval here goes on to
     * startVpnConnection.
     */
    private static final int REQ_VPN_START = 126;

    /**
     * Only the presence of this extra is checked, not its value.
     */
    private static final String STARTED_FROM_NOTIFICATION = "started_from_notification";
    private static final String SHOW_VPN_PERMISSION_FROM_NOTIFICATION = "show_vpn_permission_from_notification";

    private final VpnPermissionHelper vpnPermissionHelper = new VpnPermissionHelper();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Only a fresh start clears the flag, so a flag left set by an earlier run cannot stop
        // prepareVpnService from showing the dialog. A re-created activity keeps the flag.
        if (savedInstanceState == null) {
            settings.setVpnRequestActive(false);
        }
        handleIntent(getIntent());
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        handleIntent(intent);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Server configuration is refreshed only with a valid subscription. API hostnames and
        // remote config are refreshed on every start.
        if (VpnPreferences.isSubscriptionValid(this)) {
            FirebaseVpnServerProvider.INSTANCE.updateVpnServerConfig();
        }
        FirebaseVpnServerProvider.INSTANCE.updateApiHostnames();
        FirebaseRemoteConfigHelper.INSTANCE.updateConfig();
    }

    protected abstract boolean isVpnRequested();

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case REQ_VPN_PERMISSION: {
                if (resultCode == Activity.RESULT_OK) {
                    vpnPermissionHelper.proceedWithPermission();
                    // Clearing the flag after approval lets a later prepareVpnService call show
                    // the dialog again if needed.
                    settings.setVpnRequestActive(false);
                } else {
                    // On refusal the flag stays set until the error dialog is dismissed, so
                    // ensureVpnPermission skips new requests while that dialog is shown.
                    VpnDialogs.showConfirmDialog(getSupportFragmentManager(), getString(R.string.error),
                            getString(R.string.please_confirm_system_request))
                            .setOnDismissListener(new DialogInterface.OnDismissListener() {
                                @Override
                                public void onDismiss(DialogInterface dialog) {
                                    settings.setVpnRequestActive(false);
                                }
                            });
                }
                break;
            }
            case REQ_VPN_START: {
                if (resultCode == Activity.RESULT_OK) {
                    if (AppConfig.DEBUG) {
                        Logs.debug(getClass(), "openVpnService start");
                    }
                    startVpnConnection();
                    settings.setVpnRequestActive(false);
                } else {
                    VpnDialogs.showConfirmDialog(getSupportFragmentManager(), getString(R.string.error),
                            getString(R.string.please_confirm_system_request))
                            .setOnDismissListener(new DialogInterface.OnDismissListener() {
                                @Override
                                public void onDismiss(DialogInterface dialog) {
                                    settings.setVpnRequestActive(false);
                                }
                            });
                }
                break;
            }
            default:
                break;
        }
    }

    /**
     * There are three outcomes. With a logic stack, a CONNECT request marked as user-originated
     * goes to its tunnel controller. Without one but with a valid subscription, the server list
     * service is started and the indicator is shown. Otherwise nothing happens.
     */
    private void startVpnConnection() {
        VpnLogicStack vpnLogic = getVpnLogicStack();
        if (vpnLogic != null) {
            VpnRequest vpnRequest = new VpnRequest(RequestType.CONNECT, new Originator.User());
            vpnLogic.getTunnelController().handleRequest(vpnRequest);
        } else if (VpnPreferences.isSubscriptionValid(this)){
            VpnServersListManagerService.start(VpnConnectionActivity.this);
            setFetching(true);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs before the subscription checks, so consent is requested even without a valid
        // subscription.
        if (isVpnRequested()) {
            ensureVpnPermission();
        }
        if (VpnPreferences.isSubscriptionValid(this)) {
            checkVpnProfiles();
            vpnMonitorStarter.startOrStopMonitor();
        }
    }

    protected void checkVpnProfiles() {
        boolean isInvalid = false;
        // Without saved profiles, default profiles are written and the set counts as invalid.
        // Otherwise only hardcoded profiles count as invalid.
        if (!VpnProfileRepository.INSTANCE.hasSavedProfiles(this) || VpnProfileRepository
                .INSTANCE.hasNoSavedProfiles(this)) {
            VpnProfileRepository.INSTANCE.saveDefaultProfiles(this);
            isInvalid = true;
            Logs.warning(getClass(), "VPN profiles are invalid, fetching new values from api...");
        } else {
            boolean isHardcoded = AppPreferences.isHardcodedVpnProfile(this);
            if (isHardcoded) {
                isInvalid = true;
                Logs.warning(getClass(), "VPN profiles are hardcoded now, " +
                        "fetching new values from api...");
            }
        }
        if (isInvalid) {
            // Only the refresh indicator is switched off here; nothing in this method starts a
            // fetch.
            setFetching(false);
        }
    }

    protected void ensureVpnPermission() {
        if (DeviceUtils.isNotBlackBerry()) {
            // A set request-active flag means a dialog is already pending, so no new request is
            // made.
            if (!vpnPermissionHelper.isPermissionPending()) {
                requestVpnPermission();
            }
        } else {
            vpnPermissionHelper.showBlackBerryError(this);
        }
    }

    public void requestVpnPermission() {
        // isVpnRequested and the device check are repeated here, so direct callers of this public
        // method get the same guards. A false from prepareVpnService means consent is already
        // held.
        if (isVpnRequested() && DeviceUtils.isNotBlackBerry() && !prepareVpnService(REQ_VPN_PERMISSION)) {
            vpnPermissionHelper.proceedWithPermission();
        }
    }

    public void connectIfPermitted() {
        // When prepareVpnService returns true, the connection starts later from onActivityResult
        // with REQ_VPN_START, and only if the user approves.
        if (DeviceUtils.isNotBlackBerry() && !prepareVpnService(REQ_VPN_START)) {
            startVpnConnection();
        }
    }

    // Returns true when the system still has to ask the user for VPN permission, or could not
    // be asked
    private boolean prepareVpnService(int requestCode) {
        Intent vpnServicePermission = null;
        // If prepare throws, the failure is reported as a TUN_SETUP_ERROR disconnect and true is
        // returned, so callers do not continue as if consent were given.
        try {
            // VpnService.prepare returns null when this app already holds VPN consent; otherwise
            // it returns the Intent for the system dialog.
            vpnServicePermission = VpnService.prepare(getApplicationContext());
        } catch (Exception exception) {
            Logs.debugWithThrowable(VpnService.class, "Failed to prepare vpn service: " + exception.getMessage(), exception);
            VpnLogicStack vpnLogic = getVpnLogicStack();
            if (vpnLogic != null) {
                VpnAction.Disconnected vpnAction = new VpnAction.Disconnected(VpnFailureReason.TUN_SETUP_ERROR);
                vpnLogic.getNetworkStateMonitor()
                        .handleStateChange(vpnAction, null);
            }
            return true;
        }
        if (vpnServicePermission != null) {
            // With the flag already set, no second dialog is launched, but true is still returned
            // so callers do not proceed.
            if (!settings.isVpnRequestActive()) {
                startActivityForResult(vpnServicePermission, requestCode);
                settings.setVpnRequestActive(true);
            }
            return true;
        } else {
            return false;
        }
    }

    private void handleIntent(Intent intent) {
        if (intent != null) {
            if (intent.hasExtra(STARTED_FROM_NOTIFICATION)) {
                // Closes open system dialogs, such as the notification shade, when the screen was
                // opened from a notification.
                sendBroadcast(new Intent(Intent.ACTION_CLOSE_SYSTEM_DIALOGS));
            }
            // Defaults to false when absent, so only an explicit true triggers the connect path.
            boolean withPermission = intent.getBooleanExtra(SHOW_VPN_PERMISSION_FROM_NOTIFICATION, false);
            if (withPermission) {
                connectIfPermitted();
            }
        }
    }

    /**
     * The system consent asked for on resume: pending while its dialog is open. Nothing waits for
     * it, so proceeding only records that it was given.
     */
    private class VpnPermissionHelper {
        /**
         * Reads the same persisted flag that prepareVpnService sets when it launches the dialog.
         */
        boolean isPermissionPending() {
            return settings.isVpnRequestActive();
        }

        void showBlackBerryError(Activity activity) {
            VpnDialogs.showBlackBerryError(getSupportFragmentManager());
        }

        void proceedWithPermission() {
            Logs.debug(VpnConnectionActivity.class, "VPN permission granted");
        }
    }
}
