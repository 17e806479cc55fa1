/*
 * Builds the request body for an email change. The factory sets the email as given and the
 * password as the output of CryptoUtils.md5Hash, on top of whatever RequestData takes from the
 * Context.
 */
package com.calrator.androidclient.net.models.change_mail;

import android.content.Context;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.calrator.androidclient.net.models.RequestData;
import com.calrator.androidclient.util.CryptoUtils;

public class MailChangeRequestData extends RequestData {

    @JsonProperty("user_email")
    private String user_email;

    @JsonProperty("password")
    private String password;

    /**
     * Private, so createRequestData is the only way to obtain an instance.
     */
    private MailChangeRequestData(Context context) {
        super(context);
    }

    public static MailChangeRequestData createRequestData(Context context, String email, String password) {
        MailChangeRequestData requestData = new MailChangeRequestData(context);
        requestData.user_email = email;
        requestData.password = CryptoUtils.md5Hash(password);

        return requestData;
    }
}
