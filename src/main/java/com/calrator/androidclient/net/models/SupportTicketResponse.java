package com.calrator.androidclient.net.models;

/**
 * The result has no fields; only success or the error is read.
 */
public class SupportTicketResponse extends BaseResponse<SupportTicketResponse.SupportTicketResult> {
    public static class SupportTicketResult {
    }
}
