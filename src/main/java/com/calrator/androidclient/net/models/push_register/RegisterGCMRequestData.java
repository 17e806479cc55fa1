package com.calrator.androidclient.net.models.push_register;

import android.content.Context;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.calrator.androidclient.net.models.RequestData;

/**
 * The push token is sent under the key apns_token.
 */
public class RegisterGCMRequestData extends RequestData {

    @JsonProperty("apns_token")
    private String apns_token;

    public RegisterGCMRequestData(Context context) {
        super(context);
    }

    public static RegisterGCMRequestData createRequestData(Context context, String apns_token) {
        RegisterGCMRequestData data = new RegisterGCMRequestData(context);
        data.apns_token = apns_token;
        return data;
    }
}
