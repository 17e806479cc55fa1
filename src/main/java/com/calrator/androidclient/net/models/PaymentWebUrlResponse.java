/*
 * Response whose result carries a payment web URL and a flag for whether to open it externally;
 * the result ignores extra JSON fields.
 */
package com.calrator.androidclient.net.models;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

public class PaymentWebUrlResponse extends BaseResponse<PaymentWebUrlResponse.Result> {
    @JsonIgnoreProperties(ignoreUnknown = true)
    public static class Result {
        @JsonProperty("url")
        private String url;

        @JsonProperty("open_external")
        private boolean openExternal;

        public String getUrl() {
            return url;
        }

        public boolean getOpenExternal() {
            return openExternal;
        }
    }
}
