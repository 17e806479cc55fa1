/*
 * Builds a PayPal purchase-verification body. The copy constructor takes the common fields from
 * generateRequestData marked with MarketType.PAYPAL, and the factory then adds the receipt under
 * "receipt_data". The no-arg constructor is for Jackson.
 */
package com.calrator.androidclient.net.models;

import android.content.Context;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonProperty;

import org.json.JSONException;

import unnamed.MarketType;

public class VerifyPaypalPurchaseRequest extends RequestData{
    @JsonProperty("receipt_data")
    private String mReceiptData;

    @JsonCreator
    VerifyPaypalPurchaseRequest() {
    }

    private VerifyPaypalPurchaseRequest(RequestData requestData) {
        super(requestData);
    }


    public static VerifyPaypalPurchaseRequest createPaypalRequestData(Context context,
                                                                      String receiptData) throws JSONException {
        // Any JSONException from building the common fields propagates to the caller.
        VerifyPaypalPurchaseRequest requestData = new VerifyPaypalPurchaseRequest(generateRequestData(context, MarketType.PAYPAL));
        requestData.mReceiptData = receiptData;

        return requestData;
    }
}
