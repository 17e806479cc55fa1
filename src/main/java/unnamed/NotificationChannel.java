package unnamed;

import android.app.Notification;

/**
 * Posts and cancels the app's notifications, one at a time per channel.
 */
public interface NotificationChannel {

    /**
     * The id is the notification id, so it must not be 0.
     */
    enum ChannelId {
        MAIN_SERVICE(1), OPEN_VPN(2), MESSAGES(3);

        public final int id;

        ChannelId(int id) {
            this.id = id;
        }
    }

    int getChannelIcon(ChannelId channelId);

    void cancelChannel(ChannelId channelId);

    Notification notifyChannel(String title, String content, String ticker, ChannelId channelId);

    void cancelAll();

    void postNotification(Notification notification, ChannelId channelId);

    void showSimpleNotification(String title, ChannelId channelId);
}
