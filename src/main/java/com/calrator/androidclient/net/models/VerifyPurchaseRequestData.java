/*
 * Builds purchase-verification bodies on top of the common fields from generateRequestData: one
 * from a billing Purchase, one with a fixed receipt for test access. Both go through the private
 * copy constructor; the no-arg one is for Jackson.
 */
package com.calrator.androidclient.net.models;

import android.content.Context;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonProperty;

import org.json.JSONException;
import org.onepf.opfiab.model.billing.Purchase;
import org.onepf.opfiab.model.billing.SignedPurchase;

/**
 * Generates data object to verify purchase
 */
public class VerifyPurchaseRequestData extends RequestData {

    @JsonProperty("receipt_data")
    private String mReceiptData;

    @JsonProperty("signature")
    private String mSignature;

    @JsonCreator
    VerifyPurchaseRequestData() {
    }

    private VerifyPurchaseRequestData(RequestData requestData) {
        super(requestData);
    }

    public static VerifyPurchaseRequestData createRequestData(Context context, Purchase purchase) throws JSONException {
        VerifyPurchaseRequestData requestData = new VerifyPurchaseRequestData(generateRequestData(context));
        // The purchase's original JSON is sent as is under "receipt_data".
        requestData.mReceiptData = purchase.getOriginalJson();
        // Only signed purchases carry a signature; otherwise "signature" stays null.
        if (purchase instanceof SignedPurchase) {
            requestData.mSignature = ((SignedPurchase) purchase).getSignature();
        }

        return requestData;
    }

    public static VerifyPurchaseRequestData createTestAccessRequestData(Context context) throws JSONException {
        VerifyPurchaseRequestData requestData = new VerifyPurchaseRequestData(generateRequestData(context));
        // A constant receipt; no signature is set on this path.
        requestData.mReceiptData = "dGVzdF9hY2Nlc3M=";

        return requestData;
    }
}
