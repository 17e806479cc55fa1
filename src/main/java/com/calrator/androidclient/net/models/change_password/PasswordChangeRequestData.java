/*
 * Builds the request body for a password change, written with the keys user_login, old_password
 * and user_password alongside the fields RequestData takes from the Context.
 */
package com.calrator.androidclient.net.models.change_password;

import android.content.Context;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.calrator.androidclient.net.models.RequestData;
import com.calrator.androidclient.util.CryptoUtils;

public class PasswordChangeRequestData extends RequestData {

    @JsonProperty("user_login")
    private String user_login;

    @JsonProperty("old_password")
    private String old_password;

    @JsonProperty("user_password")
    private String user_password;

    /**
     * Private, so instances come only from createRequestData, which assigns all three fields.
     */
    private PasswordChangeRequestData(Context context) {
        super(context);
    }

    public static PasswordChangeRequestData createRequestData(Context context, String login, String oldPass, String newPass) {
        PasswordChangeRequestData requestData = new PasswordChangeRequestData(context);
        requestData.user_login = login;
        // The old password goes through CryptoUtils.md5Hash, the same call LoginRequestData
        // applies to its password.
        requestData.old_password = CryptoUtils.md5Hash(oldPass);
        requestData.user_password = newPass;
        return requestData;
    }
}
