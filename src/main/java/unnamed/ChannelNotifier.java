/*
 * Implemented by NotificationCenter; adds no members to NotificationChannel.
 */
package unnamed;

public interface ChannelNotifier extends NotificationChannel {
}
