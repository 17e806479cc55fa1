/*
 * Wraps a batch of ConnectionEvents with device and app details for one upload to the server. The
 * constructor captures the device through DeviceInfoRequestData, the fixed app id and version, and
 * an empty event set. The caller then chains setEvents, setUserId and setUserVpnLogin. Because
 * ConnectionEvent equality uses only type and timestamp, the set holds at most one event per type
 * and millisecond.
 */
package com.calrator.androidclient.net.models.statistics;

import com.core.androidclient.util.info.DeviceInfo;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.HashSet;
import java.util.Set;

public class SendConnectEventsRequest {

    @JsonProperty("device")
    private final DeviceInfoRequestData mDeviceInfo;

    @JsonProperty("app")
    private final AppInfo mAppInfo;

    @JsonProperty("events")
    private Set<ConnectionEvent> mEvents;

    /**
     * A primitive, so it is sent as 0 when setUserId is never called.
     */
    @JsonProperty("u_id")
    private int mUserId;

    @JsonProperty("u_vpn_login")
    private String mUserVpnLogin;

    public SendConnectEventsRequest(final DeviceInfo deviceInfo) {
        mDeviceInfo = new DeviceInfoRequestData(deviceInfo);
        mAppInfo = new AppInfo();
        mEvents = new HashSet<>();
    }

    /**
     * Stores the given set itself, not a copy, so later changes the caller makes to it show up in
     * this request and in getEvents.
     */
    public SendConnectEventsRequest setEvents(final Set<ConnectionEvent> events) {
        mEvents = events;
        return this;
    }

    public SendConnectEventsRequest setUserId(final int value) {
        mUserId = value;
        return this;
    }

    public SendConnectEventsRequest setUserVpnLogin(final String value) {
        mUserVpnLogin = value;
        return this;
    }

    public Set<ConnectionEvent> getEvents() {
        return mEvents;
    }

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
