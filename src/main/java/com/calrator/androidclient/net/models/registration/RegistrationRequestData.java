/*
 * Builds the body of a registration request. The private constructor forces creation through the
 * static factory. The factory passes the Android context to the RequestData base, then fills
 * login, password and email, each serialized under the key in its annotation.
 */
package com.calrator.androidclient.net.models.registration;

import android.content.Context;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.calrator.androidclient.net.models.RequestData;

@SuppressWarnings("unused")
public class RegistrationRequestData extends RequestData {

    @JsonProperty("user_login")
    private String user_login;

    @JsonProperty("user_password")
    private String user_password;

    @JsonProperty("user_email")
    private String user_email;

    /**
     * No code here assigns this field, so objects built by createRequestData keep it null.
     */
    @JsonProperty("anonymous_session")
    private String anonymous_session;

    private RegistrationRequestData(Context context) {
        super(context);
    }

    public static RegistrationRequestData createRequestData(Context context, String user_login, String user_password, String user_email) {
        RegistrationRequestData requestData = new RegistrationRequestData(context);
        requestData.user_login = user_login;
        requestData.user_password = user_password;
        requestData.user_email = user_email;

        return requestData;
    }
}
