package com.calrator.androidclient.net.models.get_profile;

import android.content.Context;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.calrator.androidclient.net.models.RequestData;
import com.calrator.androidclient.util.CryptoUtils;

/**
 * The fields are set only through createRequestData. The Context constructor leaves them null.
 */
public class GetProfileRequestData extends RequestData {

    @JsonProperty("user_login")
    private String user_login;
    @JsonProperty("old_password")
    private String old_password;
    @JsonProperty("user_password")
    private String user_password;

    public GetProfileRequestData(Context context) {
        super(context);
    }

    /**
     * old_password is passed through CryptoUtils.md5Hash before it is stored. The other two values are
     * stored as given and serialized under the JsonProperty names.
     */
    public static GetProfileRequestData createRequestData(Context context, String user_login, String old_password,
                                                          String user_password) {
        GetProfileRequestData data = new GetProfileRequestData(context);
        data.user_login = user_login;
        data.old_password = CryptoUtils.md5Hash(old_password);
        data.user_password = user_password;
        return data;
    }
}
