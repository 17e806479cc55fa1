/*
 * Builds the request body for a forgotten password: the factory passes the context to RequestData,
 * then sets the login, which Jackson writes under the user_login key. The constructor is private,
 * so the factory is the only way to create one.
 */
package com.calrator.androidclient.net.models.forgot_password;

import android.content.Context;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.calrator.androidclient.net.models.RequestData;

public class PasswordForgotRequestData extends RequestData {
    @JsonProperty("user_login")
    private String user_login;

    private PasswordForgotRequestData(Context context) {
        super(context);
    }

    public static PasswordForgotRequestData createRequestData(Context context, String login) {
        PasswordForgotRequestData requestData = new PasswordForgotRequestData(context);
        requestData.user_login = login;
        return requestData;
    }
}
