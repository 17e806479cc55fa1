/*
 * Builds and posts the app's status notifications. The constructor injects the launch intent
 * factory, checks the platform, then caches the notification manager and three pending intents
 * that later builds reuse. notifyChannel clears both VPN status channels and builds either a
 * standard notification with action buttons or a custom RemoteViews layout. It then posts the
 * result under the channel's id and hides the system right icon on API 21-23. The other methods
 * post, cancel or flash notifications by channel id.
 */
package unnamed;

import android.annotation.SuppressLint;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.support.v4.app.NotificationCompat;
import android.view.View;
import android.widget.RemoteViews;

import com.core.androidclient.util.IntentFactory;
import com.core.androidclient.util.info.DeviceUtils;
import com.calrator.androidclient.BaseApplication;
import com.calrator.androidstandaloneclient.R;

public class NotificationCenter implements ChannelNotifier {

	/**
	 * Set by NotificationCenter_MembersInjector and stays null until the constructor's inject
	 * call.
	 */
	IntentFactory launchIntentProvider;
	private PendingIntent openAppIntent;
	private PendingIntent connectIntent;
	private PendingIntent disconnectIntent;
	private NotificationManager notificationManager;
	private boolean isAmazonBuild;
	private Context context;

	public NotificationCenter(Context context) {
		this.context = context;
		BaseApplication application = (BaseApplication) context.getApplicationContext();
		// Injection must come before createPendingIntents, which reads launchIntentProvider to
		// build the open-app intent.
		application.getAppComponent().inject(this);
		isAmazonBuild = DeviceUtils.getPlatform() == DeviceUtils.Platform.AMAZON;
		initNotificationManager();
		createPendingIntents();
	}

	@Override
	public int getChannelIcon(ChannelId channelId) {
		// Any channel outside these three gets -1, which createBuilder and the custom layout then
		// pass on as an icon resource id.
		int icon;
		switch (channelId) {
			case MAIN_SERVICE:
			case OPEN_VPN:
			case MESSAGES:
				icon = R.drawable.ic_notification;
				break;
			default:
				icon = -1;
		}
		return icon;
	}

	private void createPendingIntents() {
		// The null checks make this idempotent; the constructor is its only caller here, so each
		// intent is built once per instance.
		if (openAppIntent == null) {
			final Intent intent = launchIntentProvider.createIntent(context);
			intent.putExtra("started_from_notification", true);
			// NEW_TASK is required to start an activity from a non-activity context; CLEAR_TOP
			// brings an existing instance of the target forward instead of stacking a new one.
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
			openAppIntent = PendingIntent.getActivity(context, 1, intent, PendingIntent.FLAG_UPDATE_CURRENT);
		}
		// Connect and disconnect share request code 1 but differ in action, so they resolve to two
		// separate PendingIntents; FLAG_UPDATE_CURRENT refreshes the extras of a matching one.
		if (connectIntent == null)
			connectIntent = PendingIntent.getBroadcast(context, 1, new Intent("com.core.androidclient.util.VpnControlReceiver.ACTION_CONNECT_VPN"), PendingIntent.FLAG_UPDATE_CURRENT);
		if (disconnectIntent == null)
			disconnectIntent = PendingIntent.getBroadcast(context, 1, new Intent("com.core.androidclient.util.VpnControlReceiver.ACTION_DISCONNECT_VPN"), PendingIntent.FLAG_UPDATE_CURRENT);
	}

	private void initNotificationManager() {
		if (notificationManager == null) {
			notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
		}
	}

	@Override
	public void cancelChannel(ChannelId channelId) {
		notificationManager.cancel(channelId.id);
	}

	@Override
	public synchronized Notification notifyChannel(String title, String content, String ticker, ChannelId channelId) {
		// Both VPN status channels are cleared first, so at most one of them stays visible; a
		// MESSAGES notification leaves them untouched.
		if (channelId == ChannelId.OPEN_VPN || channelId == ChannelId.MAIN_SERVICE) {
			cancelChannel(ChannelId.MAIN_SERVICE);
			cancelChannel(ChannelId.OPEN_VPN);
		}
		return buildAndNotify(title, content, ticker, channelId, true);
	}

	private Notification buildAndNotify(String title, String content, String ticker, ChannelId channelId, boolean isAutoCancel) {
		// notifyChannel always passes true here, so every notification built through this path is
		// marked ongoing.
		NotificationCompat.Builder builder = createBuilder(title, content, ticker, channelId).setOngoing(isAutoCancel);
		Notification notification = isAmazonBuild ? buildKindleNotification(builder, title, content, channelId)
				: buildStandardNotification(builder, title, content, ticker, channelId);
		notificationManager.notify(channelId.id, notification);
		hideRightIcon(notification);
		return notification;
	}

	@SuppressLint("InlinedApi")
	private Notification buildStandardNotification(NotificationCompat.Builder builder, String title, String content, String ticker,
												   ChannelId channelId) {
		builder.setContentTitle(title);
		builder.setContentText(content);
		builder.setTicker(ticker);
		builder.setContentIntent(openAppIntent);
		// Actions and priority are set only on API 16 and up; older devices get only title, text,
		// ticker and the tap intent.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
			// MAIN_SERVICE offers a connect button; every other channel, including OPEN_VPN and
			// MESSAGES, gets a disconnect button.
			if (channelId == ChannelId.MAIN_SERVICE) {
				builder.addAction(0, context.getString(R.string.connect_vpn), connectIntent);
			} else {
				builder.addAction(0, context.getString(R.string.disconnect), disconnectIntent);
			}
			builder.addAction(0, context.getString(R.string.configure), openAppIntent);
			builder.setPriority(NotificationCompat.PRIORITY_HIGH);
		}
		Notification notification = builder.build();
		hideRightIcon(notification);
		return notification;
	}

	@SuppressWarnings("deprecation")
	private Notification buildKindleNotification(NotificationCompat.Builder builder, String title, String content, ChannelId channelId) {
		PendingIntent leftButtonIntent = null;
		String btnLabel = null;

		// Channels other than the two VPN ones leave the left button with a null label and a null
		// click intent.
		if (channelId == ChannelId.MAIN_SERVICE) {
			btnLabel = context.getString(R.string.connect_vpn);
			leftButtonIntent = connectIntent;
		} else if (channelId == ChannelId.OPEN_VPN) {
			btnLabel = context.getString(R.string.disconnect);
			leftButtonIntent = disconnectIntent;
		}
		RemoteViews notificationView = new RemoteViews(context.getPackageName(), R.layout.notification_kindle);
		notificationView.setImageViewResource(R.id.iv_notification_icon, getChannelIcon(channelId));
		notificationView.setOnClickPendingIntent(R.id.btn_notification_right, openAppIntent);
		notificationView.setTextViewText(R.id.btn_notification_right, context.getString(R.string.configure));
		notificationView.setOnClickPendingIntent(R.id.btn_notification_left, leftButtonIntent);
		notificationView.setTextViewText(R.id.btn_notification_left, btnLabel);
		notificationView.setTextViewText(R.id.tv_notification_title, title);
		notificationView.setTextViewText(R.id.tv_notification_content, content);
		builder.setContent(notificationView);

		Notification notification = builder.build();
		hideRightIcon(notification);
		return notification;
	}

	@Override
	public void cancelAll() {
		notificationManager.cancelAll();
	}

	@Override
	public void postNotification(Notification n, ChannelId channelId) {
		notificationManager.notify(channelId.id, n);
	}

	@Override
	public void showSimpleNotification(String title, ChannelId channelId) {
		// Posts a ticker-only notification and cancels the same id at once, which also removes any
		// notification already posted under that channel.
		Notification n = new NotificationCompat.Builder(context)
				.setTicker(title)
				.setOnlyAlertOnce(false)
				.setSmallIcon(getChannelIcon(channelId)).build();
		hideRightIcon(n);
		notificationManager.notify(channelId.id, n);
		notificationManager.cancel(channelId.id);
	}

	private NotificationCompat.Builder createBuilder(String title, String content, String ticker, ChannelId channelId) {
		// Shared base for notifyChannel builds; setOnlyAlertOnce means reposting under the same
		// channel id updates the notification without alerting again.
		return new NotificationCompat.Builder(context)
				.setTicker(ticker)
				.setContentTitle(title)
				.setContentText(content)
				.setSmallIcon(getChannelIcon(channelId))
				.setLargeIcon(BitmapFactory.decodeResource(context.getResources(), R.drawable.app_icon))
				.setOnlyAlertOnce(true)
				.setWhen(System.currentTimeMillis());
	}

	/**
	 * Hides the system "right_icon" view of the notification on API 21-23.
	 */
	private void hideRightIcon(Notification notification) {
		// Runs only on SDK 21 through 23; for example SDK 24 returns at once.
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP || Build.VERSION.SDK_INT >= Build.VERSION_CODES.N)
			return;

		// The id is looked up by name in the platform package at run time; 0 means the device has
		// no such view, and nothing is changed.
		int id = context.getResources().getIdentifier("right_icon", "id", android.R.class.getPackage().getName());
		if (id != 0) {
			if (notification.contentIntent != null)
				notification.contentView.setViewVisibility(id, View.INVISIBLE);

			if (notification.headsUpContentView != null)
				notification.headsUpContentView.setViewVisibility(id, View.INVISIBLE);

			if (notification.bigContentView != null)
				notification.bigContentView.setViewVisibility(id, View.INVISIBLE);
		}
	}
}
