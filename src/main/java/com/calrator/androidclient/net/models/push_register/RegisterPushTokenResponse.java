/*
 * Response body for registering a push token, whose result type carries no fields.
 */
package com.calrator.androidclient.net.models.push_register;

import com.calrator.androidclient.net.models.BaseResponse;

public class RegisterPushTokenResponse extends BaseResponse<RegisterPushTokenResponse.RegisterPushTokenResult> {

    public static class RegisterPushTokenResult {

    }
}
