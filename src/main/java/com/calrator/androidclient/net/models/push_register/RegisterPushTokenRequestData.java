/*
 * Builds the request body that registers a push token: the factory hands the context to
 * RequestData, then stores the token. Unlike the other request types, the constructor is public,
 * so code can also build one with the token left null.
 */
package com.calrator.androidclient.net.models.push_register;

import android.content.Context;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.calrator.androidclient.net.models.RequestData;

/**
 * The push token is sent under the key apns_token.
 */
public class RegisterPushTokenRequestData extends RequestData {

    @JsonProperty("apns_token")
    private String apns_token;

    public RegisterPushTokenRequestData(Context context) {
        super(context);
    }

    public static RegisterPushTokenRequestData createRequestData(Context context, String apns_token) {
        RegisterPushTokenRequestData data = new RegisterPushTokenRequestData(context);
        data.apns_token = apns_token;
        return data;
    }
}
