/*
 * Turns a LogEvent into its JSON form. The constructor copies the top-level fields, formats the
 * two timestamps as minute-precision GMT strings, and moves the connection details into a nested
 * Info object written under "info". Jackson writes the annotated private fields directly. The
 * package-private no-arg constructors let it build empty instances when reading.
 */
package com.calrator.androidclient.net.models.adapters;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

import unnamed.LogEvent;
import unnamed.VpnProtocol;

public class AdaptedLogEvent {

    @JsonIgnore
    private static final DateFormat DATE_FORMAT = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm'Z'", Locale.US);

    static {
        DATE_FORMAT.setTimeZone(TimeZone.getTimeZone("GMT"));
    }

    @JsonIgnore
    private int mId;

    @JsonProperty("event")
    private String mEventType;

    @JsonProperty("user")
    private String mUserLogin;

    @JsonProperty("date")
    private String mDateStart;

    @JsonProperty("enddate")
    private String mDateEnd;

    @JsonProperty("appver")
    private String mAppVersion;

    @JsonProperty("info")
    private Info mInfo;

    @JsonCreator
    AdaptedLogEvent() {
    }

    public AdaptedLogEvent(LogEvent logEvent) {
        this.mId = logEvent.getId();
        this.mEventType = logEvent.getEventType();
        this.mUserLogin = logEvent.getUserLogin();
        // Only positive timestamps are formatted; zero or a negative value leaves the field null.
        if (logEvent.getDateStart() > 0) {
            this.mDateStart = DATE_FORMAT.format(new Date(logEvent.getDateStart()));
        }
        if (logEvent.getDateEnd() > 0) {
            this.mDateEnd = DATE_FORMAT.format(new Date(logEvent.getDateEnd()));
        }
        this.mAppVersion = logEvent.getAppVersion();

        // The enclosing class may assign Info's private fields directly because nested class
        // members are accessible to it.
        this.mInfo = new Info();
        this.mInfo.mVpnType = logEvent.getVpnType();
        this.mInfo.mReason = logEvent.getReason();
        this.mInfo.mCountry = logEvent.getCountry();
        this.mInfo.mServer = logEvent.getServer();
        this.mInfo.mConnectionName = logEvent.getConnectionName();
        this.mInfo.mNetworkType = logEvent.getNetworkType();
    }

    public static class Info {
        @JsonProperty("name")
        private String mConnectionName;

        @JsonProperty("country")
        private String mCountry;

        @JsonProperty("network_type")
        private String mNetworkType;

        @JsonProperty("reason")
        private String mReason;

        @JsonProperty("server")
        private String mServer;

        @JsonProperty("type")
        private VpnProtocol mVpnType;

        /**
         * The LogEvent constructor never assigns this, so events converted from a LogEvent carry
         * true.
         */
        @JsonProperty("vpnshield")
        private boolean mVpnShieldProfile = true;

        @JsonCreator
        Info() {
        }
    }
}
