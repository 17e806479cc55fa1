/*
 * Builds the request for a web payment URL from the common fields of generateRequestData, the
 * product SKU and the provider's label. For PayPal or Paymentwall it also fills the fallback URLs
 * the payment page returns to on failure or success. Each of these two providers takes its URL
 * pattern from a different place, and only the PayPal URLs are URL-encoded; any other provider
 * leaves both URLs null.
 */
package com.calrator.androidclient.net.models;

import android.content.Context;

import com.core.androidclient.util.Logs;
import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.calrator.androidclient.activities.PaymentProvider;
import com.calrator.androidclient.firebase.FirebaseRemoteConfigHelper;
import com.calrator.androidstandaloneclient.R;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Locale;

import org.json.JSONException;

public class WebPaymentUrlRequest extends RequestData{

    @JsonProperty("fail_fallback_url")
    private String mFailUrl;

    @JsonProperty("success_fallback_url")
    private String mSuccessUrl;

    @JsonProperty("product_sku")
    private String mProductSku;

    @JsonProperty("web_payment_system")
    private String mPaymentSystem;

    @JsonCreator
    WebPaymentUrlRequest() {
    }

    private WebPaymentUrlRequest(RequestData requestData) {
        super(requestData);
    }

    public static WebPaymentUrlRequest createRequestData(Context context,
                                                         String productSku,
                                                         PaymentProvider paymentProvider) throws JSONException {
        WebPaymentUrlRequest requestData = new WebPaymentUrlRequest(generateRequestData(context));
        requestData.mProductSku = productSku;
        requestData.mPaymentSystem = paymentProvider.getLabel();
        switch (paymentProvider) {
            case PAYPAL: {
                // The base URL comes from remote config, and the query's scheme, flavor and deep
                // link are filled in order by the three arguments below.
                String webPaymentDeepLinkFormat = FirebaseRemoteConfigHelper.INSTANCE.getWebPaymentRedirectUrl() + "?scheme=%1s&app_flavor=%2s&deep_link=%3s";
                String failUrl = String.format(Locale.US,
                        webPaymentDeepLinkFormat,
                        "vpnshield",
                        "freeGoogle",
                        "paypal/failure"
                );
                String successUrl = String.format(Locale.US,
                        webPaymentDeepLinkFormat,
                        "vpnshield",
                        "freeGoogle",
                        "paypal/success"
                );

                try {
                    // The whole URL is encoded, not just its query: with base BASE the failure URL
                    // becomes
                    // "BASE%3Fscheme%3Dvpnshield%26app_flavor%3DfreeGoogle%26deep_link%3Dpaypal%2Ffailure".
                    requestData.mFailUrl = URLEncoder.encode(failUrl, "UTF-8");
                    requestData.mSuccessUrl = URLEncoder.encode(successUrl, "UTF-8");
                } catch (UnsupportedEncodingException e) {
                    Logs.debugWithThrowable(WebPaymentUrlRequest.class.getClass(), "Failed to encode URL, unsupported encoding", e);
                }

                break;
            }

            case PAYMENTWALL: {
                // The pattern comes from a string resource, and the results are sent unencoded,
                // unlike in the PayPal branch.
                String webPaymentDeepLinkFormat = context.getString(R.string.web_payment_deep_link_format);
                requestData.mFailUrl = String.format(Locale.US,
                        webPaymentDeepLinkFormat,
                        "vpnshield",
                        "freeGoogle",
                        "paymentwall/failure"
                );
                requestData.mSuccessUrl = String.format(Locale.US,
                        webPaymentDeepLinkFormat,
                        "vpnshield",
                        "freeGoogle",
                        "paymentwall/success"
                );
                break;
            }

            // Any other provider gets no fallback URLs.
            default:
                break;
        }

        return requestData;
    }

}
