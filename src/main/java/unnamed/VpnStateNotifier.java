/*
 * Mirrors VPN state events into the OPEN_VPN notification. Each new state picks a status string,
 * which showNotification posts under a title carrying the connected server's country. On
 * disconnect the notification is cleared instead. The connecting and disconnected states also send
 * broadcasts that the service reacts to.
 */
package unnamed;

import android.app.Notification;
import android.content.Context;
import android.content.Intent;

import com.core.androidclient.util.AppConfig;
import com.core.androidclient.util.Logs;
import com.core.androidclient.util.VpnPreferences;
import com.core.androidclient.util.info.DeviceUtils;
import com.calrator.androidclient.BaseApplication;
import com.calrator.androidstandaloneclient.R;

import org.greenrobot.eventbus.Subscribe;

public class VpnStateNotifier {

	NotificationCenter notificationCenter;
	private Context context;

	/**
	 * The context must itself be the BaseApplication object; passing an activity or service makes
	 * the cast throw ClassCastException.
	 */
	public VpnStateNotifier(Context context) {
		this.context = context;
		((BaseApplication) context).getAppComponent().inject(this);
	}

	@Subscribe
	public void onVpnStateChangedEvent(VpnStateEvent event) {
		switch (event.getNewState()) {
			case CONNECTED: {
				String status = (context.getString(R.string.state_connected));
				showNotification(status, status);
				break;
			}
			case CONNECTING:
			case WAITING_NETWORK: {
				String status = (context.getString(R.string.state_connecting));
				showNotification(status, status);
				// Connecting also asks the service to leave the foreground; the status
				// notification stays posted.
				context.sendBroadcast(new Intent("com.core.androidclient.services.ACTION_STOP_FOREGROUND"));
				break;
			}
			case DISCONNECTED: {
				cancelNotification();
				context.sendBroadcast(new Intent("com.core.androidclient.services.ACTION_SHOW_NOTIFICATION_NO_VPN"));
				break;
			}
			case DISCONNECTING: {
				String status = (context.getString(R.string.status_disconnecting_label));
				showNotification(status, status);
			}
		}
	}

	public Notification showNotification(String content, String ticker) {
		if (AppConfig.DEBUG) {
			Logs.info(getClass(), "showNotification msg: " + content + " , ticker: " + ticker);
		}
		// The country name comes from the stored connected server and is wrapped in brackets as
		// the app_name format argument.
		String serverName = DeviceUtils.getCountryName(context, VpnPreferences.getConnectedVpnServer(context));
		String title = context.getString(R.string.app_name, "[" + serverName + "]");
		return notificationCenter.notifyChannel(title, content, ticker, NotificationChannel.ChannelId.OPEN_VPN);
	}

	private void cancelNotification() {
		notificationCenter.cancelChannel(NotificationChannel.ChannelId.OPEN_VPN);
	}
}
