/*
 * Runs the VPN connection state machine across three states: IDLE, CONNECTING and CONNECTED.
 * Inputs arrive from user actions (directly or through StateReceiver broadcasts), from service
 * actions and from network changes. They are funnelled into processStateChange, which moves the
 * state, builds log events and records connection events in EventDatabase. The flags autoConnect,
 * manualDisconnect and reconnectPending, plus the last manual disconnect time, decide whether a
 * network change reconnects, disconnects or is ignored. A MonitorThread polls the network once per
 * second and starts a connect once the device is online. The public entry points that change state
 * are synchronized on the machine, and the monitor takes the same lock before touching shared
 * fields.
 */
package com.calrator.androidclient.util.state_machine;

import android.app.Notification;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.Log;

import com.core.androidclient.util.info.ConnectionDetails;
import com.core.androidclient.util.info.InfoUtils;
import com.core.androidclient.util.info.NetworkInfo;
import com.calrator.androidclient.activities.MainActivity;
import com.calrator.androidclient.services.WifiMonitorService;
import com.calrator.androidclient.services.get_profile.GetProfileManagerService;
import com.calrator.androidclient.util.AppComponent;
import com.calrator.androidclient.util.BackgroundTasks;
import com.calrator.androidclient.util.Config;
import com.calrator.androidclient.util.Preferences;
import com.calrator.androidstandaloneclient.R;

import org.greenrobot.eventbus.EventBus;
import org.onepf.opfiab.model.billing.Purchase;

import unnamed.Actions;
import unnamed.BaseStateMachine;
import unnamed.ConnectionInfo;
import unnamed.EventDatabase;
import unnamed.LogEvent;
import unnamed.Logger;
import unnamed.NetworkHelper;
import unnamed.NotificationBuilder;
import unnamed.VpnPermissionHelper;
import unnamed.VpnSession;
import unnamed.VpnState;
import unnamed.VpnState.Action;
import unnamed.VpnState.NetworkType;
import unnamed.VpnState.NotifyState;
import unnamed.VpnState.ProtocolType;
import unnamed.VpnState.Reason;
import unnamed.VpnState.ServiceAction;
import unnamed.VpnState.State;
import unnamed.VpnState.SystemEvent;

public class VPNShieldStateMachine extends BaseStateMachine implements VpnStateMachine {
	/**
	 * Set when a connect starts from MANUAL or PROTOCOL_SWITCH, or from a user CONNECT_VPN. While
	 * true, network changes do not drop the VPN even if auto-connect is off for that network type.
	 * It is cleared whenever processing ends in IDLE.
	 */
	private boolean autoConnect = false;
	/**
	 * Set only when requestDisconnect stops a live VPN. It blocks the reconnect branch of
	 * handleServiceAction. On the same network, it makes onNetworkStateChanged ignore events for
	 * up to an hour.
	 */
	private boolean manualDisconnect = false;
	/**
	 * Set by a tun setup error or a network-driven disconnect, and it also blocks the reconnect
	 * branch. It is cleared on reaching CONNECTED and on sign-out.
	 */
	private boolean reconnectPending = false;
	private long lastManualDisconnectTime;

	private MonitorThread monitorThread;
	/**
	 * Recorded on CONNECTED and on every Wi-Fi network change; isConnectedNetwork compares
	 * incoming ids against it.
	 */
	private String connectedNetworkId;
	/**
	 * Epoch ms of the last CONNECTED transition; classifyFailure measures how long the connection
	 * lasted from this value.
	 */
	private long connectedTime;

	/**
	 * Ends either on interruption or after one successful check. In that case it starts a connect
	 * with Reason.SERVICE and resets retryCount first, so the attempt starts with a fresh retry
	 * budget.
	 */
	private class MonitorThread extends Thread {
		@Override
		public void run() {
			while (!isInterrupted()) {
				NetworkInfo info = NetworkHelper.get(mContext).getNetworkInfo();
				if (info.isConnected()) {
					if (!this.isInterrupted()) {
						// Under the machine lock, like the other writers of these fields.
						synchronized (VPNShieldStateMachine.this) {
							retryCount = 0;
							// From IDLE, a SERVICE-reason START_CONNECT moves to CONNECTING
							// without setting autoConnect, because only MANUAL and PROTOCOL_SWITCH
							// set it.
							processStateChange(Action.START_CONNECT, Reason.SERVICE);
							setRetrying(false);
							// A newer monitor started meanwhile keeps its reference.
							if (monitorThread == this) {
								monitorThread = null;
							}
						}
					}
					break;
				}

				try {
					// An interrupt during the sleep clears the thread's interrupted flag, which is
					// why the handler sets it again.
					sleep(1000);
				} catch (InterruptedException e) {
					e.printStackTrace();
					// keep the cancel request so the loop ends
					interrupt();
				}
			}

		}
	}

	@Override
	public VpnState start(Context context) {
		return attach(context);
	}

	public synchronized VpnStateMachine attach(Context context) {
		super.start(context);
		return this;
	}

	@Override
	public void startServices() {
		// Starts the profile fetch alongside the background tasks; the profile service stops
		// itself after its single request.
		mContext.startService(new Intent(mContext.getApplicationContext(), GetProfileManagerService.class));

		BackgroundTasks.getInstance().start(mContext);
	}

	@Override
	public synchronized void logUserEvent(@NonNull Event eventType, @Nullable Purchase purchase, @Nullable String note) {
		LogEvent event = createLogEvent(Reason.MANUAL, InfoUtils.getNetworkType(mContext));
		if (purchase != null) {
			event.setReason(purchase.getOriginalJson());
		}
		event.setEventName(eventType.name());
		event.setReason(ConnectionDetails.get(mContext).getSummary());
		event.setAddress(VpnSession.getSessionId(mContext));
		event.setAccountId(Preferences.ProfileSettings.getUserId(mContext));
		// A null or empty note leaves the event's note unset.
		if (!TextUtils.isEmpty(note)) {
			event.setNote(note);
		}
		logEvent(event);
	}

	@Override
	public void logPurchaseEvent(Event eventType, Purchase purchase) {
		logUserEvent(eventType, purchase, null);
	}

	@Override
	public Notification getNotification(NotifyState state) {
		int mTextView = 0;
		int mTitleView = 0;
		// CONNECTING, NO_NETWORK and DISCONNECTED also clear the stored server. DISCONNECTED
		// builds no notification and returns null after notifying listeners.
		switch (state) {
			case CONNECTING:
				mTextView = R.string.start_vpn_title;
				clearVpnProfile();
				mTitleView = R.string.start_vpn_title;
				break;
			case CONNECTED:
				mTextView = R.string.state_connected;
				mTitleView = R.string.state_connected;
				break;
			case NO_NETWORK:
				mTextView = R.string.state_nonetwork;
				clearVpnProfile();
				mTitleView = R.string.state_nonetwork;
				break;
			case RECONNECTING:
				mTextView = R.string.state_reconnecting;
				mTitleView = R.string.state_reconnecting;
				break;
			case DISCONNECTED:
				clearVpnProfile();
				notifyStateChanged();
				return null;
		}

		notifyStateChanged();
		return new NotificationBuilder(mContext).build(mContext.getString(mTitleView), mContext.getString(mTextView));
	}

	@Override
	protected void notifyStateChanged() {
		EventBus.getDefault().post(SystemEvent.SYSTEM_STATUS_CHANGED);
	}

	@Override
	protected void notifyProtocolChanged() {
		EventBus.getDefault().post(VpnState.ProtocolEvent.VPN_PROTOCOL_CHANGED);
	}

	private void clearVpnProfile() {
		VpnSession.clearServer(mContext, "");
	}

	@Override
	protected synchronized void processStateChange(Action action, Reason reason) {
		if (Config.DEBUG) {
			Logger.debug(this.getClass(), "processing Log state: " + state + "\n Action: " + action + "\n Reason: " + reason);
		}

		// Applies regardless of the current state or action, and stays set until the next
		// CONNECTED.
		if (reason == Reason.VPN_TUN_SETUP_ERROR) {
			reconnectPending = true;
		}

		NetworkType networkType = InfoUtils.getNetworkType(mContext);

		// IDLE reacts only to START_CONNECT, CONNECTING ignores START_CONNECT, and CONNECTED
		// ignores CONNECTED.
		switch (state) {
			case IDLE:
				if (action == Action.START_CONNECT) {
					state = State.CONNECTING;
					LogEvent event = createLogEvent(reason, networkType);
					event.setEventName(Event.VPN_START_CONNECT.name());
					logEvent(event);

					if (reason == Reason.MANUAL || reason == Reason.PROTOCOL_SWITCH) {
						autoConnect = true;
					}
				}
				// Runs after the START_CONNECT branch, so a live service connection overrides
				// CONNECTING straight to CONNECTED, without a separate log event.
				if (isServiceConnected()) {
					state = State.CONNECTED;
				}
				break;
			case CONNECTING:
				if (action != Action.START_CONNECT) {
					LogEvent event = createLogEvent(reason, networkType);
					event.setTimestamp(System.currentTimeMillis());
					// Runs after createLogEvent, so the session's account id and address replace
					// earlier values. The reason becomes the app name plus the server label.
					fillEvent(event);
					event.setNetworkType(networkType.name());
					// Any action other than CONNECTED or DISCONNECT leaves the state and the event
					// name unchanged, so logEvent only logs an error for that event.
					if (action == Action.CONNECTED) {
						VpnSession.setConnectedTime(mContext, System.currentTimeMillis());
						state = State.CONNECTED;
						retryCount = 0;
						connectedTime = System.currentTimeMillis();
						manualDisconnect = false;
						connectedNetworkId = ConnectionDetails.get(mContext).getNetworkId();
						reconnectPending = false;
						event.setEventName(Event.VPN_CONNECTED.name());
					} else if (action == Action.DISCONNECT) {
						state = State.IDLE;
						getNotification(NotifyState.DISCONNECTED);
						event.setEventName(Event.VPN_CONNECT_FAILED.name());
						notifyStateChanged();
					}
					logEvent(event);
				}
				break;
			case CONNECTED:
				if (action != Action.CONNECTED) {
					LogEvent event = createLogEvent(reason, networkType);
					if (action == Action.DISCONNECT) {
						state = State.IDLE;
						event.setEventName(Event.VPN_CONNECT_DROPPED.name());
						autoConnect = false;
						// process failure
						Stability stability = classifyFailure(reason);

						// NORMAL drops reach no case here, so only FAILED and UNSTABLE report a
						// connection failure.
						switch (stability) {
							case FAILED:
							case UNSTABLE:
								notifyConnectionFailed();
								break;
						}

						getNotification(NotifyState.DISCONNECTED);
					} else if (action == Action.START_CONNECT) {
						// A restart while connected goes back to CONNECTING and leaves autoConnect
						// unchanged.
						state = State.CONNECTING;
						event.setEventName(Event.VPN_START_CONNECT.name());
					}
					logEvent(event);
				}
		}

		// Whichever branch ran, autoConnect never stays true in IDLE or after a failed connect
		// attempt.
		if (state == State.IDLE || (state == State.CONNECTING && action == Action.DISCONNECT)) {
			autoConnect = false;
		}

		if (Config.DEBUG) {
			Logger.debug(this.getClass(), "state afterProcess: " + state);
		}
	}

	@Override
	protected ProtocolType getProtocol() {
		return Preferences.getInstance(mContext).getProtocol();
	}

	@Override
	public void requestVpnAccess() {
		if (!Preferences.getInstance(mContext).hasVpnPermission()) {
			Intent intent = new Intent(mContext, MainActivity.class);
			intent.putExtra("REQUEST_VPN_ACCESS", true);
			intent.putExtra("started_from_notification", true);
			// NEW_TASK is needed to start an activity from a non-activity context; CLEAR_TASK
			// replaces any existing task.
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK
					| Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_NO_ANIMATION);
			mContext.startActivity(intent);
		}
	}

	@Override
	public void onTrafficUpdate(long totalDataUpload, long totalDataDownload, long dataUploadSpeed, long dataDownloadSpeed) {
		// Traffic figures are dropped unless the state is CONNECTED.
		if (state == State.CONNECTED) {
			new NotificationBuilder(mContext).updateTraffic(totalDataUpload, totalDataDownload, dataUploadSpeed, dataDownloadSpeed);
		}
	}

	@Override
	public boolean isVpnPermitted() {
		return Preferences.getInstance(mContext).isVpnPermitted();
	}

	@Override
	public void onRevokeVpnPermissions() {
		Logger.debug(getClass(), "onRevokeVpnPermissions()");
		// Cancelling the monitor first stops it from reconnecting while the connection is torn
		// down; permission is marked lost only at the end.
		cancelMonitorThread();
		clearConnectionState();
		handleUserAction(UserAction.DISCONNECT_VPN);
		// forget about permission
		Preferences.getInstance(mContext).setVpnPermission(false);
	}

	@Override
	public synchronized void handleUserAction(UserAction action) {
		if (Config.DEBUG) {
			Logger.info(getClass(), "process user action, system state: " + state + " Action: " + action);
		}

		// Every user action cancels a pending background connect, so the monitor cannot race the
		// user's choice.
		cancelMonitorThread();

		switch (action) {
			case CONNECT_VPN:
				if (state == State.IDLE) {
					autoConnect = true;
					manualDisconnect = false;
					retryCount = 0;
					// If a VPN is already active, the flags are reset but no transition is
					// started.
					if (!isVpnActive()) {
						setRetrying(true);
						processStateChange(Action.START_CONNECT, Reason.MANUAL);
					}
				}
				break;
			case DISCONNECT_VPN:
				if (state == State.CONNECTED || state == State.CONNECTING) {
					requestDisconnect();
				}
				// Updated even when already IDLE, which restarts the one-hour manual-disconnect
				// window.
				lastManualDisconnectTime = System.currentTimeMillis();
				break;
			case STOP_MONITOR_SERVICE:
				stopWifiMonitor();
				break;
			case SIGN_OUT:
				signOut();
				break;
		}
	}

	/**
	 * SERVICE drops are always NORMAL. Otherwise a drop within 60 s is NORMAL when manual and
	 * UNSTABLE when not; a drop 90 s after connecting gives 90000 < 180000, which is FAILED, while
	 * a drop after 200 s is NORMAL.
	 */
	private Stability classifyFailure(Reason reason) {
		if (reason == Reason.SERVICE) {
			return Stability.NORMAL;
		} else {
			// classify failures
			long duration = System.currentTimeMillis() - connectedTime;

			// Boundaries: exactly 60000 ms falls through to the FAILED check, and exactly 180000
			// ms is NORMAL.
			if (duration < 60 * 1000L) {
				if (reason == Reason.MANUAL) {
					return Stability.NORMAL;
				} else {
					return Stability.UNSTABLE;
				}
			} else if (duration < 180 * 1000L) {
				return Stability.FAILED;
			} else {
				return Stability.NORMAL;
			}
		}
	}

	private void stopWifiMonitor() {
		Intent intent = new Intent(mContext, WifiMonitorService.class);
		mContext.stopService(intent);
	}

	protected void requestDisconnect() {
		// Without an active VPN, the flags stay unchanged, but the state is still driven to IDLE
		// with a MANUAL reason.
		if (isVpnActive()) {
			manualDisconnect = true;
			autoConnect = false;
			lastManualDisconnectTime = System.currentTimeMillis();
			stopVpnConnection();
		}

		processStateChange(Action.DISCONNECT, Reason.MANUAL);
		showNoVpnNotification();
	}

	private void signOut() {
		String accountId = Preferences.ProfileSettings.getUserId(mContext);
		// The current id is copied to the previous-user slot before the id and account key are
		// cleared.
		Preferences.ProfileSettings.setPreviousUserId(mContext, accountId);
		Preferences.ProfileSettings.setUserId(mContext, null);
		Preferences.ProfileSettings.setAccountKey(mContext, null);

		autoConnect = false;
		manualDisconnect = false;
		reconnectPending = false;
		lastManualDisconnectTime = 0;

		stopWifiMonitor();
		// Runs after the flags are reset, so a still-active VPN sets manualDisconnect again here.
		requestDisconnect();

		clearConnectionState();
		VpnSession.clearSession(mContext);
		Preferences.getInstance(mContext).clear();
		resetNotifications();
		EventDatabase.getInstance(mContext).clearAll();
	}

	@Override
	protected void showNoVpnNotification() {
		Intent intent = new Intent("com.core.androidclient.services.ACTION_SHOW_NOTIFICATION_NO_VPN");
		mContext.sendBroadcast(intent);
		AppComponent.get(mContext).getActionHandler().handle(Actions.Target.OPEN_VPN);
	}

	@Override
	protected void logEvent(LogEvent event) {
		// Every event goes to the base logger. Only the four connection event names are also
		// recorded in EventDatabase.
		super.logEvent(event);
		if (event != null && event.getEventName() != null) {
			Event eventType = Event.valueOf(event.getEventName());
			switch (eventType) {
				case VPN_CONNECT_DROPPED:
				case VPN_CONNECTED:
				case VPN_CONNECT_FAILED:
				case VPN_START_CONNECT:
					Reason reason;
					try {
						// The reason often holds text rather than a Reason name; fillEvent writes
						// the app name plus a server label, for example. Such events are recorded
						// as UNKNOWN.
						reason = Reason.valueOf(event.getReason());
					} catch (Exception e) {
						Logger.debug(getClass(), "can't get reason from event: " + event, e);
						reason = Reason.UNKNOWN;
					}
					EventDatabase.getInstance(mContext).record(eventType, reason, getSessionInfo());
					break;
			}
		} else {
			Logger.error(getClass(), "Can't save logEvent, invalid event object: " + event);
		}
	}

	@Override
	public synchronized void onNetworkStateChanged(NetworkType networkType, String networkId) {
		Logger.info(getClass(), "processing networkStateChange networkType: " + networkType + "\n networkId: " + networkId);
		Logger.info(getClass(), "manualDisconnect: " + manualDisconnect);

		cancelMonitorThread();

		// Events on the remembered network are ignored in two cases: while a manual disconnect is
		// under an hour old, which also refreshes its timer, and once retryCount reaches
		// maxRetries. Events on any other network always proceed.
		if (isConnectedNetwork(networkId)) {
			if (manualDisconnect && !isManualDisconnectExpired()) {
				lastManualDisconnectTime = System.currentTimeMillis();
				return;
			} else if (retryCount >= maxRetries){
				return;
			}
		}

		Preferences help = Preferences.getInstance(mContext);
		boolean vpnIsActive = isVpnActive();

		// For each network type with auto-connect enabled, an IDLE machine starts the monitor. An
		// active VPN is dropped when the preference is off and the user did not start the
		// connection. Only the Wi-Fi types record the network id.
		switch (networkType) {
			case MOBILE:
				if (state == State.IDLE && help.isAutoConnectMobile()) {
					startMonitorThread();
					break;
				}
				if (vpnIsActive && !help.isAutoConnectMobile() && !autoConnect) {
					disconnectForNetworkChange();
				}
				break;
			case WIFI_INSECURE:
				if (state == State.IDLE && help.isAutoConnectInsecureWifi()) {
					startMonitorThread();
				} else if (vpnIsActive && !help.isAutoConnectInsecureWifi() && !autoConnect) {
					disconnectForNetworkChange();
				}
				connectedNetworkId = networkId;
				break;
			case WIFI_SECURE:
				if (state == State.IDLE && help.isAutoConnectSecureWifi()) {
					startMonitorThread();
				} else if (vpnIsActive && !help.isAutoConnectSecureWifi() && !autoConnect) {
					disconnectForNetworkChange();
				}
				connectedNetworkId = networkId;
				break;
			case NONE:
				// Losing the network disconnects from CONNECTING or CONNECTED regardless of
				// preferences.
				if (state != State.IDLE) {
					disconnectForNetworkChange();
				}
				break;
		}

	}

	public void cancelMonitorThread() {
		// Only a live thread is interrupted and forgotten; a finished one stays referenced until
		// startMonitorThread replaces it.
		if (monitorThread != null && monitorThread.isAlive()) {
			monitorThread.interrupt();
			monitorThread = null;
		}
	}

	private boolean isManualDisconnectExpired() {
		// One hour is 3600000 ms after the last manual disconnect time.
		return System.currentTimeMillis() - lastManualDisconnectTime > 1 * 60 * 60 * 1000;
	}

	private boolean isConnectedNetwork(String networkId) {
		// A null or empty stored id never matches, so the first network seen is never treated as
		// the same one.
		return !TextUtils.isEmpty(connectedNetworkId) && connectedNetworkId.equals(networkId);
	}

	private void disconnectForNetworkChange() {
		// Set before the service action, so that action's reconnect branch is skipped.
		reconnectPending = true;
		stopVpnConnection();
		handleServiceAction(ServiceAction.DISCONNECT_VPN);
	}

	private void startMonitorThread() {
		// Keeps at most one live monitor; a call while one is running does nothing.
		if (monitorThread == null || !monitorThread.isAlive()) {
			monitorThread = new MonitorThread();
			monitorThread.start();
		}
	}

	@Override
	public synchronized void handleServiceAction(ServiceAction action) {
		Logger.info(getClass(), "process SERVICE action, system state: " + state + " Action: " + action);

		switch (action) {
			case CONNECT_VPN:
				// With Reason.UNKNOWN, a connect from IDLE does not set autoConnect.
				processStateChange(Action.START_CONNECT, Reason.UNKNOWN);
				Intent intent = new Intent("com.core.androidclient.services.ACTION_STOP_FOREGROUND");
				mContext.sendBroadcast(intent);
				break;
			case DISCONNECT_VPN:
				Logger.debug(getClass(), "Service action disconnect vpn");
				// Check if we were already disconnected
				if (getState() == State.IDLE) {
					try {
						// The exception is thrown and caught only to capture the current stack for
						// the log. Returning here also skips the final notifyStateChanged.
						throw new Exception();
					} catch (Exception e) {
						String stackTraceString = Log.getStackTraceString(e);
						Logger.error(getClass(), "Service action says to disconnect, but we are already disconnected, see stacktrace:n\n" + stackTraceString);
						return;
					}
				}

				clearVpnProfile();

				// The condition allows attempts while retryCount is at most maxRetries, for
				// example 4 attempts when maxRetries is 3. A null prepare intent means permission
				// is already granted, so a RECONNECT connect is requested and the break skips the
				// drop and the no-VPN notification. A non-null intent needs user consent, so the
				// state drops to IDLE with a MANUAL reason.
				if (retryCount <= maxRetries && !manualDisconnect && !reconnectPending) {
					if (Preferences.getInstance(mContext).isVpnPermitted()) {
						Intent prepare = VpnPermissionHelper.prepare(mContext.getApplicationContext());
						if (prepare == null) {
							notifyConnectionFailed();
							requestStateChange(Action.START_CONNECT, Reason.RECONNECT);
							setRetrying(false);
							break;
						} else {
							processStateChange(Action.DISCONNECT, Reason.MANUAL);
						}
					}
				}

				if (state == State.CONNECTED || state == State.CONNECTING) {
					// A SERVICE reason always classifies as NORMAL, so this drop reports no
					// connection failure.
					processStateChange(Action.DISCONNECT, Reason.SERVICE);
				}
				showNoVpnNotification();
				break;
		}
		notifyStateChanged();
	}

	@Override
	protected void fillEvent(LogEvent event) {
		ConnectionInfo sessionInfo = VpnSession.getConnectionInfo(mContext);
		// Without session info, the event keeps the values from createLogEvent.
		if (sessionInfo != null) {
			event.setAccountId(sessionInfo.accountId);
			event.setAddress(sessionInfo.address);
			event.setReason(mContext.getString(R.string.app_name) + "[" + InfoUtils.getServerLabel(mContext, sessionInfo) + "]");
		}

	}

	@Override
	protected LogEvent createLogEvent(Reason reason, NetworkType networkType) {
		LogEvent event = super.createLogEvent(reason, networkType);
		event.setUserId(Preferences.ProfileSettings.getUserId(mContext));
		return event;
	}

	/**
	 * Connects the machine to three broadcast actions. A granted permission is handled like a
	 * manual connect, and any other action is ignored.
	 */
	public static class StateReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			if (Config.DEBUG) {
				Logger.debug(getClass(), "onReceive, action: " + intent.getAction());
			}

			VpnStateMachine stateMachine = AppComponent.get(context).getStateMachine();

			if ("com.calrator.androidstandaloneclient.services.ACTION_MANUAL_CONNECT_VPN".equals(intent.getAction())) {
				stateMachine.handleUserAction(UserAction.CONNECT_VPN);
			} else if ("com.calrator.androidstandaloneclient.services.ACTION_MANUAL_DISCONNECT_VPN".equals(intent.getAction())) {
				stateMachine.handleUserAction(UserAction.DISCONNECT_VPN);
			} else if ("com.calrator.androidstandaloneclient.services.ACTION_PERMISSION_GRANTED".equals(intent.getAction())) {
				stateMachine.handleUserAction(UserAction.CONNECT_VPN);
			}
		}
	}

}
