/*
 * Builds the logout request body from the session token plus, when one exists, the id from
 * AppPreferences.PushRegistrationStore.getFcmRegId under apns_token, on top of the RequestData
 * fields.
 */
package com.calrator.androidclient.net.models.login_logout;

import android.content.Context;
import android.text.TextUtils;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.calrator.androidclient.net.models.RequestData;
import com.calrator.androidclient.util.AppPreferences;

public class LogoutRequestData extends RequestData {

    @JsonProperty("session_token")
    private String session_token;

    @JsonProperty("apns_token")
    private String apns_token;

    private LogoutRequestData(Context context) {
        super(context);
    }

    public static LogoutRequestData createRequestData(Context context, String session_token) {
        LogoutRequestData requestData = new LogoutRequestData(context);
        // Copied as given; nothing here checks for null or empty.
        requestData.session_token = session_token;

        // Same lookup as at login: an empty or missing id leaves apns_token null.
        String fcmRegId = AppPreferences.PushRegistrationStore.getFcmRegId(context);
        if (!TextUtils.isEmpty(fcmRegId)) {
            requestData.apns_token = fcmRegId;
        }

        return requestData;
    }
}
