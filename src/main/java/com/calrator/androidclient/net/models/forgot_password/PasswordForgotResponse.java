package com.calrator.androidclient.net.models.forgot_password;

import com.calrator.androidclient.net.models.BaseResponse;

/**
 * The result has no fields; only success or the error is read.
 */
public class PasswordForgotResponse extends BaseResponse<PasswordForgotResponse.PasswordForgotResult> {
    public static class PasswordForgotResult {
    }
}
