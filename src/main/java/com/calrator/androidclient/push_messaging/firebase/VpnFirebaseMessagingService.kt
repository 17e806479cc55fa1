/*
 * Handles incoming Firebase messages. A message with a data payload is first offered to
 * PushMessageHandler as an Intent whose extras are the data entries. If the handler does not take
 * the message, servers are refreshed, and any notification part is shown with its title and body.
 */
package com.calrator.androidclient.push_messaging.firebase

import android.content.Intent
import com.core.androidclient.util.Logs
import com.google.firebase.messaging.FirebaseMessagingService
import com.google.firebase.messaging.RemoteMessage
import unnamed.PushMessageHandler

class VpnFirebaseMessagingService : FirebaseMessagingService() {
    override fun onMessageReceived(message: RemoteMessage?) {
        val handler = PushMessageHandler(this)
        Logs.debug(javaClass, "Received message: $message")
        if (message == null) {
            return
        }
        // A message with no data entries gives a null intent and skips the handler.
        val intent = message.toIntent()
        if (intent != null && handler.handlePushIntent(intent)) {
            return
        }
        Logs.warning(javaClass, "Message was not from backend - just update profile data and display it")
        // Reached for every message the handler did not accept, including those with data it
        // rejected.
        handler.refreshServers(this)

        val notification = message.notification ?: return
        handler.showNotification(null, notification.title, notification.body)
    }

    /**
     * Copies each data key and value into the intent extras; an empty map yields null, not an
     * empty Intent.
     */
    private fun RemoteMessage.toIntent(): Intent? {
        var intent: Intent? = null
        if (data.isNotEmpty()) {
            intent = Intent()
            for (entry in data.entries) {
                intent.putExtra(entry.key, entry.value)
            }
        }
        return intent
    }
}
