package com.calrator.androidclient.net.models;

/**
 * The result has no fields; only success or the error is read.
 */
public class VerifyPurchaseResponse extends BaseResponse<VerifyPurchaseResponse.VerifyPurchaseResult> {
    public static class VerifyPurchaseResult {
    }
}
