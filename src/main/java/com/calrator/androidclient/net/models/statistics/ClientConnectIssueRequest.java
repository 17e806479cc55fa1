/*
 * Builds a report of one failed connection attempt to send to the server. The constructor captures
 * the device details through DeviceInfoRequestData, the fixed app id and version in AppInfo, and
 * the current time. The caller then chains the fluent setters to add the error message, error
 * class, failing URL and the optional codes. With NON_NULL inclusion, any value left null is
 * omitted rather than sent as null.
 */
package com.calrator.androidclient.net.models.statistics;

import com.core.androidclient.util.info.DeviceInfo;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.databind.annotation.JsonSerialize;
import com.calrator.androidclient.util.serialization.DateSecondsTimestampSerializer;

import java.util.Date;

@JsonInclude(JsonInclude.Include.NON_NULL)
@SuppressWarnings("unused")
public class ClientConnectIssueRequest {

    @JsonProperty("device")
    private final DeviceInfoRequestData mDeviceInfo;

    @JsonProperty("app")
    private final AppInfo mAppInfo;

    /**
     * STATIC typing picks the serializer from the declared Date type, and the named serializer
     * then writes the value instead of Jackson's default date handling. Passing null to setDate
     * drops the key entirely because of NON_NULL.
     */
    @JsonProperty(value = "datetime", required = true)
    @JsonSerialize(typing = JsonSerialize.Typing.STATIC, using = DateSecondsTimestampSerializer.class)
    private Date mDate;

    @JsonProperty(value = "error_message", required = true)
    private String mErrorMessage;

    @JsonProperty(value = "error_class", required = true)
    private String mErrorClass;

    @JsonProperty(value = "fail_url", required = true)
    private String mFailUrl;

    /**
     * Both codes are boxed so that an unknown code stays null and is left out, whereas 0 would be
     * sent as a real value.
     */
    @JsonProperty("status_code")
    private Integer mStatusCode;

    @JsonProperty("error_code")
    private Integer mErrorCode;

    public ClientConnectIssueRequest(final DeviceInfo deviceInfo) {
        mDeviceInfo = new DeviceInfoRequestData(deviceInfo);
        mAppInfo = new AppInfo();
        mDate = new Date();
    }

    public String getErrorMessage() {
        return mErrorMessage;
    }

    public ClientConnectIssueRequest setErrorMessage(final String errorMessage) {
        mErrorMessage = errorMessage;
        return this;
    }

    public String getErrorClass() {
        return mErrorClass;
    }

    public ClientConnectIssueRequest setErrorClass(final String errorClass) {
        mErrorClass = errorClass;
        return this;
    }

    public String getFailUrl() {
        return mFailUrl;
    }

    public ClientConnectIssueRequest setFailUrl(final String failUrl) {
        mFailUrl = failUrl;
        return this;
    }

    public Date getDate() {
        return mDate;
    }

    public ClientConnectIssueRequest setDate(final Date date) {
        mDate = date;
        return this;
    }

    public Integer getStatusCode() {
        return mStatusCode;
    }

    public Integer getErrorCode() {
        return mErrorCode;
    }

    public ClientConnectIssueRequest setErrorCode(final Integer errorCode) {
        mErrorCode = errorCode;
        return this;
    }

    public ClientConnectIssueRequest setStatusCode(final Integer statusCode) {
        mStatusCode = statusCode;
        return this;
    }

    /**
     * Written as the "app" object with the fixed id and version strings set in the constructor;
     * Jackson reads the private fields through their annotations.
     */
    private static class AppInfo {
        @JsonProperty("id")
        private final String mApplicationId;

        @JsonProperty("version")
        private final String mVersion;

        private AppInfo() {
            mApplicationId = "com.calrator.androidstandaloneclient";
            mVersion = "9.5(274)";
        }

    }
}
