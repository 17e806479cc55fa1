/*
 * Records one connection event for the statistics upload. Its type and creation time are fixed at
 * construction. Country, protocol, IPs and reason are filled afterwards through chained setters,
 * and network details through the NetworkInfo returned by getNetworkInfo. Equality and hashing use
 * only the type and timestamp, so later changes to the other fields never move an event within a
 * Set. There is no NON_NULL rule, so unset fields are written as JSON null.
 */
package com.calrator.androidclient.net.models.statistics;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonValue;
import com.fasterxml.jackson.databind.annotation.JsonSerialize;
import com.calrator.androidclient.util.serialization.DateSecondsTimestampSerializer;

import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public class ConnectionEvent {
    @SuppressWarnings("unused")
    public enum EventType {
        STARTED("started"),
        FAILED("failed"),
        DROPPED("dropped"),
        FINISHED("finished"),
        ESTABLISHED("established");

        private final String mName;

        EventType(final String name) {
            mName = name;
        }

        /**
         * Writes each constant as its lower-case name, so FAILED becomes "failed". Reason has no
         * such method and is written by constant name, for example "VPN_AUTH_FAILED".
         */
        @JsonValue
        public String getName() {
            return mName;
        }
    }

    public enum Reason {
        MANUAL,
        SERVICE,
        RECONNECT,
        NETWORK,
        VPN_AUTH_FAILED,
        VPN_TUN_SETUP_ERROR,
        VPN_REVOKE_PERMISSIONS,
        PROTOCOL_SWITCH,
        COUNTRY_SWITCH
    }

    @JsonProperty("name")
    private final EventType mType;

    @JsonProperty("datetime")
    @JsonSerialize(typing = JsonSerialize.Typing.STATIC, using = DateSecondsTimestampSerializer.class)
    private final Date mDateTime;

    @JsonProperty("vpn_country")
    private String mCountry;

    @JsonProperty("protocol")
    private String mProtocol;

    /**
     * Has no setter of its own; setReason derives it, so it stays false until a reason is given.
     */
    @JsonProperty("manual")
    private boolean mManualConnect;

    @JsonProperty("vpn_ip")
    private String mVpnServerIp;

    @JsonProperty("client_ip")
    private String mUserIp;

    @JsonProperty("net")
    private final NetworkInfo mNetworkInfo;

    @JsonProperty("reason")
    private Reason mReason;

    /**
     * Starts as an empty array, and the map below as an empty map, so with no entries they are
     * written as [] and {} rather than null.
     */
    @JsonProperty("resolved_ips")
    private String[] mResolvedIps = new String[0];

    @JsonProperty("ping")
    private Map<String, Float> mPingResults = new HashMap<>();

    /**
     * The type must be non-null, because hashCode calls mType.hashCode(). The timestamp is taken
     * here, at millisecond precision.
     */
    public ConnectionEvent(final EventType type) {
        mType = type;
        mDateTime = new Date();
        mNetworkInfo = new NetworkInfo();
    }

    public EventType getType() {
        return mType;
    }

    public Date getDateTime() {
        return mDateTime;
    }

    public String getProtocol() {
        return mProtocol;
    }

    public String getCountry() {
        return mCountry;
    }

    /**
     * Returns the live instance, so the caller sets the connection type and Wi-Fi details on it
     * directly.
     */
    public NetworkInfo getNetworkInfo() {
        return mNetworkInfo;
    }

    public String getVpnServerIp() {
        return mVpnServerIp;
    }

    public ConnectionEvent setVpnServerIp(final String value) {
        mVpnServerIp = value;
        return this;
    }

    public String getUserIp() {
        return mUserIp;
    }

    public ConnectionEvent setUserIp(final String value) {
        mUserIp = value;
        return this;
    }

    public Reason getReason() {
        return mReason;
    }

    public ConnectionEvent setReason(Reason reason) {
        mReason = reason;
        // Only MANUAL sets the flag; any other reason, or null, clears it. So calling
        // setReason(SERVICE) after setReason(MANUAL) resets manual to false.
        mManualConnect = reason == Reason.MANUAL;
        return this;
    }

    public boolean isManualConnect() {
        return mManualConnect;
    }

    public ConnectionEvent setProtocol(final String protocol) {
        mProtocol = protocol;
        return this;
    }

    public ConnectionEvent setCountry(final String country) {
        // Locale.ENGLISH keeps the result independent of the device locale, so "de" becomes "DE"
        // everywhere. A null country is stored unchanged.
        mCountry = country != null ? country.toUpperCase(Locale.ENGLISH) : country;
        return this;
    }

    @Override
    public boolean equals(final Object o) {
        boolean result = false;
        if (this == o) {
            result = true;
        } else if (o instanceof ConnectionEvent) {
            final ConnectionEvent event = (ConnectionEvent) o;
            if (mType == event.mType) {
                // Date equality compares milliseconds. So two STARTED events built in the same
                // millisecond are equal, and a HashSet keeps only one of them even if their other
                // fields differ.
                result = mDateTime.equals(event.mDateTime);
            }
        }
        return result;
    }

    @Override
    public int hashCode() {
        // Hashes the same two fields that equals compares; both are final, so the hash cannot
        // change while the event sits in a set.
        return 31 * mType.hashCode() + mDateTime.hashCode();
    }

    @Override
    public String toString() {
        return "ConnectionEvent{" +
                "mType=" + mType +
                ", mDateTime=" + mDateTime +
                ", mProtocol='" + mProtocol + '\'' +
                ", mCountry='" + mCountry + '\'' +
                ", mManualConnect=" + mManualConnect +
                ", mVpnServerIp='" + mVpnServerIp + '\'' +
                ", mUserIp='" + mUserIp + '\'' +
                ", mReason=" + mReason +
                ", mResolvedIps=" + Arrays.toString(mResolvedIps) +
                ", mPingResults=" + mPingResults +
                ", mNetworkInfo=" + mNetworkInfo +
                '}';
    }
}
