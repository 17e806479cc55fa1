/*
 * Builds the login request body: the login as given, the password passed through
 * CryptoUtils.md5Hash, and, when one exists, the id from
 * AppPreferences.PushRegistrationStore.getFcmRegId under apns_token.
 */
package com.calrator.androidclient.net.models.login_logout;

import android.content.Context;
import android.text.TextUtils;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.calrator.androidclient.net.models.RequestData;
import com.calrator.androidclient.util.AppPreferences;
import com.calrator.androidclient.util.CryptoUtils;

public class LoginRequestData extends RequestData {

    @JsonProperty("user_login")
    private String user_login;

    @JsonProperty("user_password")
    private String user_password;

    @JsonProperty("apns_token")
    private String apns_token;

    /**
     * Private, so createRequestData is the only way to create one.
     */
    private LoginRequestData(Context context) {
        super(context);
    }

    public static LoginRequestData createRequestData(Context context, String user_login, String plainPassword) {
        LoginRequestData requestData = new LoginRequestData(context);
        requestData.user_login = user_login;
        requestData.user_password = CryptoUtils.md5Hash(plainPassword);

        // TextUtils.isEmpty treats both null and "" as empty, so apns_token stays null when no
        // registration id is available.
        String fcmRegId = AppPreferences.PushRegistrationStore.getFcmRegId(context);
        if (!TextUtils.isEmpty(fcmRegId)) {
            requestData.apns_token = fcmRegId;
        }

        return requestData;
    }
}
