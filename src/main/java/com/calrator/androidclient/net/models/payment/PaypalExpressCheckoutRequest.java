/*
 * Holds the parameters of one express-checkout call as a flat set of string fields. Jackson maps
 * each field to and from the exact key named in its annotation. A caller fills the fields through
 * the plain setters and hands the object to a mapper. Because inclusion is NON_NULL, only fields
 * that were set reach the output. Because unknown properties are ignored, extra keys in incoming
 * data do not make reading fail. Nothing here checks or derives a value, so every string must
 * already be in the form the receiving side expects.
 */
package com.calrator.androidclient.net.models.payment;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

@SuppressWarnings("unused")
@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonIgnoreProperties(ignoreUnknown = true)
public class PaypalExpressCheckoutRequest {

    /**
     * Credential fields. Like every field here, they are plain strings with no validation, and a
     * null value leaves the key out of the output.
     */
    @JsonProperty("user")
    private String mUser;

    @JsonProperty("pwd")
    private String mPwd;

    @JsonProperty("signature")
    private String mSignature;

    @JsonProperty("method")
    private String mMethod;

    @JsonProperty("returnUrl")
    private String mReturnUrl;

    @JsonProperty("cancelUrl")
    private String mCancelUrl;

    /**
     * The keys from here down carry a fixed index 0: the PAYMENTREQUEST_0_ prefix and the trailing
     * 0 on the L_ keys. So one object describes one payment with at most one line item, and a
     * second item would need new fields with index 1.
     */
    @JsonProperty("PAYMENTREQUEST_0_PAYMENTACTION")
    private String mPaymentAction;

    /**
     * Amounts are strings, so formatting is the caller's job. For example, nine ninety-nine is
     * passed as "9.99" and written exactly as given.
     */
    @JsonProperty("PAYMENTREQUEST_0_AMT")
    private String mPaymentAmount;

    @JsonProperty("PAYMENTREQUEST_0_CURRENCYCODE")
    private String mPaymentCurencyCode;

    @JsonProperty("PAYMENTREQUEST_0_CUSTOM")
    private String mPaymentCustom;

    @JsonProperty("PAYMENTREQUEST_0_DESC")
    private String mPaymentDescription;

    @JsonProperty("SOLUTIONTYPE")
    private String mSolutionType;

    @JsonProperty("LANDINGPAGE")
    private String mLandingpage;

    @JsonProperty("LOCALECODE")
    private String mLocaleCode;

    /**
     * Quantity is also a string, for example "1". Nothing here checks that the item amount times
     * the quantity matches the payment amount.
     */
    @JsonProperty("L_PAYMENTREQUEST_0_AMT0")
    private String mItemAmount;

    @JsonProperty("L_PAYMENTREQUEST_0_QTY0")
    private String mItemQuantity;

    @JsonProperty("L_PAYMENTREQUEST_0_NAME0")
    private String mItemName;

    @JsonProperty("L_PAYMENTREQUEST_0_DESC0")
    private String mItemDesc;

    public String getUser() {
        return mUser;
    }

    public void setUser(String user) {
        mUser = user;
    }

    public String getPwd() {
        return mPwd;
    }

    public void setPwd(String pwd) {
        mPwd = pwd;
    }

    public String getSignature() {
        return mSignature;
    }

    public void setSignature(String signature) {
        mSignature = signature;
    }

    public String getMethod() {
        return mMethod;
    }

    public void setMethod(String method) {
        mMethod = method;
    }

    public String getReturnUrl() {
        return mReturnUrl;
    }

    public void setReturnUrl(String returnUrl) {
        mReturnUrl = returnUrl;
    }

    public String getCancelUrl() {
        return mCancelUrl;
    }

    public void setCancelUrl(String cancelUrl) {
        mCancelUrl = cancelUrl;
    }

    public String getPaymentAction() {
        return mPaymentAction;
    }

    public void setPaymentAction(String paymentAction) {
        mPaymentAction = paymentAction;
    }

    public String getPaymentAmount() {
        return mPaymentAmount;
    }

    public void setPaymentAmount(String paymentAmount) {
        mPaymentAmount = paymentAmount;
    }

    public String getPaymentCurencyCode() {
        return mPaymentCurencyCode;
    }

    public void setPaymentCurencyCode(String paymentCurencyCode) {
        mPaymentCurencyCode = paymentCurencyCode;
    }

    public String getPaymentCustom() {
        return mPaymentCustom;
    }

    public void setPaymentCustom(String paymentCustom) {
        mPaymentCustom = paymentCustom;
    }

    public String getPaymentDescription() {
        return mPaymentDescription;
    }

    public void setPaymentDescription(String paymentDescription) {
        mPaymentDescription = paymentDescription;
    }

    public String getSolutionType() {
        return mSolutionType;
    }

    public void setSolutionType(String solutionType) {
        mSolutionType = solutionType;
    }

    public String getLandingpage() {
        return mLandingpage;
    }

    public void setLandingpage(String landingpage) {
        mLandingpage = landingpage;
    }

    public String getLocaleCode() {
        return mLocaleCode;
    }

    public void setLocaleCode(String localeCode) {
        mLocaleCode = localeCode;
    }

    public String getItemAmount() {
        return mItemAmount;
    }

    public void setItemAmount(String itemAmount) {
        mItemAmount = itemAmount;
    }

    public String getItemQuantity() {
        return mItemQuantity;
    }

    public void setItemQuantity(String itemQuantity) {
        mItemQuantity = itemQuantity;
    }

    public String getItemName() {
        return mItemName;
    }

    public void setItemName(String itemName) {
        mItemName = itemName;
    }

    public String getItemDesc() {
        return mItemDesc;
    }

    public void setItemDesc(String itemDesc) {
        mItemDesc = itemDesc;
    }
}
