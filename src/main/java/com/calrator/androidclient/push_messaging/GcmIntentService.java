/*
 * Handles incoming push intents on the IntentService worker thread, after initializing the
 * Facebook SDK on every intent. Extras that ExternalPushHandler accepts go to it along with an
 * Intent aimed at MainActivity. Anything else is routed by the message type that GcmMessaging
 * reports. Whichever branch runs, the intent is handed back to
 * GcmBroadcastReceiver.completeWakefulIntent at the end.
 */
package com.calrator.androidclient.push_messaging;

import android.app.IntentService;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.core.androidclient.util.Logger;
import com.facebook.FacebookSdk;
import com.calrator.androidclient.activities.MainActivity;
import com.calrator.androidclient.util.AppConfig;

import unnamed.ExternalPushHandler;
import unnamed.GcmMessaging;

public class GcmIntentService extends IntentService {

    private final static Class logTag = GcmIntentService.class;

    /**
     * Created once in the constructor and reused for every intent this service instance processes.
     */
    private final GcmMessageHandler messageHandler;

    public GcmIntentService() {
        // IntentService uses this string as the name of its worker thread.
        super("YOUR_GCM_SENDER_ID");
        this.messageHandler = new GcmMessageHandler();
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        Bundle extras = intent.getExtras();
        GcmMessaging gcm = GcmMessaging.getInstance(this);
        FacebookSdk.sdkInitialize(getApplicationContext());
        // External pushes bypass the message-type switch entirely, so none of the debug logging
        // below applies to them.
        if (ExternalPushHandler.canHandle(extras)) {
            ExternalPushHandler.handle(this.getApplicationContext(),
                    intent.getExtras(),
                    new Intent(this.getApplicationContext(), MainActivity.class));
        } else {
            String messageType = gcm.getMessageType(intent);
            // An empty bundle skips the switch, and so does a null or empty type, since
            // TextUtils.isEmpty is true for both. In that case nothing is handled, but the
            // completion call below still runs.
            if (!extras.isEmpty() && !TextUtils.isEmpty(messageType)) {
                switch (messageType) {
                    case "send_error":
                        if (AppConfig.DEBUG) {
                            Logger.error(logTag, "Received GCM error: " + extras.toString());
                        }
                        break;
                    case "deleted_messages":
                        if (AppConfig.DEBUG) {
                            Logger.info(logTag, "Received GCM deleted message: " + extras.toString());
                        }
                        break;
                    case "gcm":
                        if (AppConfig.DEBUG) {
                            Logger.info(logTag, "Received GCM message: " + extras.toString());
                        }
                        // Only the "gcm" type reaches the message handler; "send_error" and
                        // "deleted_messages" are just logged, and only in debug builds.
                        messageHandler.handleMessage(this, intent);
                        break;
                    default:
                        break;
                }
            }
        }

        // Placed after the if/else so that every path, including unhandled types, reaches it.
        GcmBroadcastReceiver.completeWakefulIntent(intent);
    }
}
