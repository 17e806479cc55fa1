/*
 * Turns push message intents into server refreshes and user-visible notifications.
 * handlePushIntent reads the type, code and message extras and refreshes the profile and server
 * list for any non-empty type. It then maps known codes to local title and body strings, picks a
 * target intent and icon, and posts on the MESSAGES channel through the injected
 * NotificationCenter. The constructor's injection must finish before any other method runs, since
 * they use both injected fields.
 */
package unnamed;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.support.v4.app.NotificationCompat;
import android.text.TextUtils;

import com.core.androidclient.util.Logs;
import com.calrator.androidclient.BaseApplication;
import com.calrator.androidclient.activities.MainActivity;
import com.calrator.androidclient.services.VpnServersListManagerService;
import com.calrator.androidstandaloneclient.R;

public class PushMessageHandler {
	/**
	 * Types of push notifications.
	 */
	public enum NotificationType {
		/**
		 * Names must match the type extra exactly, because valueOf is case-sensitive; silent_push
		 * suppresses the notification and has no icon of its own.
		 */
		info,
		warning,
		error,
		silent_push,
	}

	ProfileFetcher profileFetcher;

	NotificationCenter notificationCenter;
	private Context context;

	public PushMessageHandler(Context applicationContext) {
		context = applicationContext.getApplicationContext();
		BaseApplication app = (BaseApplication) applicationContext.getApplicationContext();
		// profileFetcher and notificationCenter stay null until this call fills them.
		app.getAppComponent().inject(this);
	}

	/**
	 * Handles a received push message: refreshes the servers list and,
	 * unless the message is silent, shows a notification.
	 *
	 * @param intent Intent containing push message extras, 'type' is one of {@linkplain NotificationType}.
	 * @return whether the message had a non-empty type.
	 */
	public synchronized boolean handlePushIntent(Intent intent) {
		String type = intent.getStringExtra("type");
		// Null and empty types both count as no message: nothing is refreshed and false is
		// returned.
		boolean typeValueable = !TextUtils.isEmpty(type);
		if (typeValueable) {
			// Runs for silent pushes too, before the type is checked.
			refreshServers(context);
			if (!type.equals(NotificationType.silent_push.name())) {
				int code = 0;
				String body = intent.getStringExtra("message");
				String title = null;
				try {
					// A missing or non-numeric code throws here and is swallowed. In that case
					// code stays 0, body keeps the raw message, and title stays null until it is
					// later replaced by the app name. For example, code "300" gives the feedback
					// texts and the feedback action intent.
					code = Integer.valueOf(intent.getStringExtra("code"));
					body = getMessageBody(context, code, body);
					title = getMessageTitle(context, code);
				}
				catch (Exception ignoring){
					ignoring.printStackTrace();
				}
				Intent notificationIntent;
				// Only 300 opens the feedback action; every other code, including the fallback 0,
				// opens MainActivity.
				switch (code) {
					case 300:
						notificationIntent = new Intent("com.calrator.androidstandaloneclient.ACTION_START_FEEDBACK");
						break;
					default:
						notificationIntent = new Intent(context, MainActivity.class);
				}
				NotificationType t = NotificationType.info;
				try {
					// An unknown type such as "promo" throws IllegalArgumentException and keeps
					// the info icon.
					t = NotificationType.valueOf(type);
				} catch (Exception ignored) {
					Logs.warning(getClass(), "Failed to obtain image for type: " + type);
				}
				showNotificationWithIntent(t, title, body, notificationIntent);
			}
		}
		return typeValueable;
	}

	public void refreshServers(Context applicationContext) {
		profileFetcher.fetchProfileAndConnect(false);
		VpnServersListManagerService.start(applicationContext);
	}

	public void showNotification(NotificationType image, String title, String body) {
		Intent notificationIntent = new Intent(context, MainActivity.class);
		showNotificationWithIntent(image, title, body, notificationIntent);
	}

	private void showNotificationWithIntent(NotificationType image, String title, String body, Intent notificationIntent) {
		int resIcon = 0;

		// Null or empty titles fall back to the app name.
		if (TextUtils.isEmpty(title)) {
			title = context.getString(R.string.app_name);
		}

		// CLEAR_TOP with SINGLE_TOP reuses a running target activity instead of stacking a new
		// one.
		notificationIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
		// Request code 0 with no flags means an existing matching PendingIntent is returned as is,
		// keeping its old extras.
		PendingIntent contentIntent = PendingIntent.getActivity(context, 0, notificationIntent, 0);


		if (image != null)
			resIcon = getIconForType(image);
		// silent_push and a null type both end at 0 and fall back to the generic icon.
		if (resIcon == 0)
			resIcon = R.drawable.ic_notification;

		Notification n = new NotificationCompat.Builder(context)
				.setTicker(body)
				.setContentTitle(title)
				.setContentText(body)
				.setSmallIcon(resIcon)
				.setOnlyAlertOnce(true)
				.setAutoCancel(true)
				.setWhen(System.currentTimeMillis())
				.setDefaults(getNotificationDefaults())
				.setContentIntent(contentIntent).build();
		// Every push message shares the MESSAGES id, so a new one replaces the previous one on
		// screen.
		notificationCenter.postNotification(n, NotificationChannel.ChannelId.MESSAGES);
	}

	/**
	 * @return Notification defaults depending on current ringer mode.
	 */
	private int getNotificationDefaults() {
		AudioManager audio = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
		// Silent and vibrate modes get lights only. Normal and any other mode get sound and lights.
		switch (audio.getRingerMode()) {
			case AudioManager.RINGER_MODE_NORMAL:
				return NotificationCompat.DEFAULT_SOUND | NotificationCompat.DEFAULT_LIGHTS;
			case AudioManager.RINGER_MODE_SILENT:
			case AudioManager.RINGER_MODE_VIBRATE:
				return NotificationCompat.DEFAULT_LIGHTS;
			default:
				return NotificationCompat.DEFAULT_SOUND | NotificationCompat.DEFAULT_LIGHTS;
		}

	}

	/**
	 * @param type notification type.
	 * @return Icon resource id for this notification type
	 */
	int getIconForType(NotificationType type) {
		int out = 0;
		switch (type) {
			case error:
				out = R.drawable.ic_notification_error;
				break;
			case warning:
				out = R.drawable.ic_notification_warning;
				break;
			case info:
				out = R.drawable.ic_notification_info;
				break;
		}
		return out;
	}

	String getMessageBody(Context context, int code, String body) {
		// Codes 100 to 500 in steps of 100 replace the pushed text with a local string; any other
		// code returns the pushed message unchanged, possibly null.
		switch (code) {
			case 100:
				body = context.getString(R.string.msg_body_100);
				break;
			case 200:
				body = context.getString(R.string.msg_body_200);
				break;
			case 300:
				body = context.getString(R.string.msg_body_300);
				break;
			case 400:
				body = context.getString(R.string.free_trial_access_granted_message);
				break;
			case 500:
				body = context.getString(R.string.msg_body_500);
				break;
		}
		return body;
	}

	String getMessageTitle(Context context, int code) {
		String title;
		// Unlike the body, an unknown code does not keep a pushed title; it gets the app name.
		switch (code) {
			case 100:
				title = context.getString(R.string.msg_title_100);
				break;
			case 200:
				title = context.getString(R.string.msg_title_200);
				break;
			case 300:
				title = context.getString(R.string.msg_title_300);
				break;
			case 400:
				title = context.getString(R.string.msg_title_400);
				break;
			case 500:
				title = context.getString(R.string.msg_title_500);
				break;
			default:
				title = context.getString(R.string.app_name);
		}
		return title;
	}
}
