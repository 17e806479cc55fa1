package com.calrator.androidclient.net.models.change_mail;

import com.calrator.androidclient.net.models.BaseResponse;

/**
 * The result has no fields; only success or the error is read.
 */
public class MailChangeResponse extends BaseResponse<MailChangeResponse.MailChangeResult> {
    public static class MailChangeResult {
    }
}
