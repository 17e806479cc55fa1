package com.calrator.androidclient.net.models.login_logout;

import com.calrator.androidclient.net.models.BaseResponse;

/**
 * The result has no fields; only success or the error is read.
 */
public class LogoutResponse extends BaseResponse<LogoutResponse.LogoutResult> {
    public static class LogoutResult {
    }
}
