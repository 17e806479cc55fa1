/*
 * Builds the common request block sent with API calls: session token, billing system name, a
 * Base64-encoded machine identifier, and device details under client_info. generateRequestData
 * gathers these from the device, the app's login store and the current market, and the Context
 * constructor copies that result. The nested ClientInfo exposes DeviceInfo getters under
 * snake_case JSON names, and unknown JSON fields are ignored when reading.
 */
package com.calrator.androidclient.net.models;

import android.content.Context;
import android.util.Base64;

import com.core.androidclient.util.info.DeviceInfo;
import com.core.androidclient.util.info.DeviceUtils;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.calrator.androidclient.BaseApplication;
import com.calrator.androidclient.util.AppInfo;

import unnamed.MarketType;

@JsonIgnoreProperties(ignoreUnknown = true)
public class RequestData {
    @JsonProperty("session_token")
    private String mSessionToken;

    @JsonProperty("billing_system")
    private String mBillingSystem;

    @JsonProperty("user_machine")
    private String mUserMachine;

    @JsonProperty(value = "client_info")
    private ClientInfo mClientInfo;

    public RequestData() {
    }

    /**
     * Rebuilds ClientInfo from the source's device info, while the strings are shared; data must
     * be non-null.
     */
    public RequestData(RequestData data) {
        this.mClientInfo = new ClientInfo(data.getClientInfo());
        this.mUserMachine = data.getUserMachine();
        this.mBillingSystem = data.getBillingSystemString();
        this.mSessionToken = data.getSessionToken();
    }

    public RequestData(Context context) {
        // Generates fresh data from the device and then copies it, so the result holds its own
        // ClientInfo.
        this(generateRequestData(context));
    }

    public String getSessionToken() {
        return mSessionToken;
    }

    public RequestData setSessionToken(String sessionToken) {
        mSessionToken = sessionToken;
        return this;
    }

    public String getBillingSystemString() {
        return mBillingSystem;
    }

    public RequestData setBillingSystem(String billingSystem) {
        mBillingSystem = billingSystem;
        return this;
    }

    public String getUserMachine() {
        return mUserMachine;
    }

    public RequestData setUserMachine(String userMachine) {
        mUserMachine = userMachine;
        return this;
    }


    public ClientInfo getClientInfo() {
        return mClientInfo;
    }

    public RequestData setClientInfo(ClientInfo clientInfo) {
        mClientInfo = clientInfo;
        return this;
    }

    /**
     * Prefers the MAC address as machine id and falls back to the Android ID when it is null. At
     * least one of the two must be non-null, or the encoding step throws.
     */
    public static RequestData generateRequestData(Context context, MarketType marketType) {
        String userMachine = DeviceUtils.getMacAddress(context);
        if (userMachine == null) {
            userMachine = DeviceUtils.getAndroidId(context);
        }

        // The session token comes from the login store through the application component, so the
        // application context must be a BaseApplication.
        String userToken = ((BaseApplication) context.getApplicationContext()).getAppComponent().loginStore().getSessionToken();
        // The bytes use the platform default charset, and Base64.DEFAULT ends the encoded text
        // with a line break.
        userMachine = new String(Base64.encode(userMachine.getBytes(), Base64.DEFAULT));

        ClientInfo clientInfo = new ClientInfo(AppInfo.buildDeviceInfo(context));

        return new RequestData()
                .setBillingSystem(getBillingSystemString(marketType))
                .setSessionToken(userToken)
                .setUserMachine(userMachine)
                .setClientInfo(clientInfo);
    }

    /**
     * Uses the market reported by MarketType.getMarket().
     */
    public static RequestData generateRequestData(Context context) {
        return generateRequestData(context, MarketType.getMarket());
    }

    /**
     * Maps each market to the billing system name the API expects; for example, GOOGLE becomes
     * "Google Play". Any other market throws IllegalArgumentException, so a new MarketType
     * constant needs its own case here.
     */
    static String getBillingSystemString(MarketType marketType) {
        String result;
        switch (marketType) {
            case AMAZON:
                result = "Amazon";
                break;
            case GOOGLE:
                result = "Google Play";
                break;
            case PAYPAL:
                result = "paypal";
                break;
            case SAMSUNG:
                result = "Samsung";
                break;
            case PAYMENTWALL:
                result = "paymentwall";
                break;
            case FREE_GOOGLE:
                result = "Free_Paypal";
                break;
            default:
                throw new IllegalArgumentException("Can't find api parameter for BillingSystem: " + marketType);
        }

        return result;
    }

    /**
     * The overrides here only attach JSON names and delegate to DeviceInfo, except device_model,
     * which combines two values.
     */
    private static class ClientInfo extends DeviceInfo {
        public ClientInfo() {
        }

        public ClientInfo(DeviceInfo deviceInfo) {
            super(deviceInfo);
        }

        @JsonProperty("os")
        @Override
        public String getOs() {
            return super.getOs();
        }

        @JsonProperty("os_version")
        @Override
        public String getOsVersion() {
            return super.getOsVersion();
        }

        @JsonProperty("app_version")
        @Override
        public String getAppVersion() {
            return super.getAppVersion();
        }

        @JsonProperty("os_lang")
        @Override
        public String getOsLang() {
            return super.getOsLang();
        }

        @JsonProperty("app_lang")
        @Override
        public String getAppLang() {
            return super.getAppLang();
        }

        /**
         * Joins manufacturer and model with a space; for example, manufacturer "X" and model "Y"
         * give "X Y".
         */
        @JsonProperty("device_model")
        @Override
        public String getDeviceModel() {
            return super.getDeviceManufacturer() + " " + super.getDeviceModel();
        }

        @JsonProperty("rooted")
        public boolean isRooted() {
            return super.isDeviceRooted();
        }

        @JsonProperty("special_notes")
        @Override
        public String getSpecialNotes() {
            return super.getSpecialNotes();
        }

        @JsonProperty("build_tags")
        @Override
        public String getFirmwareBuildTags() {
            return super.getFirmwareBuildTags();
        }

        @JsonProperty("version_description")
        @Override
        public String getFirmwareBuildDescription() {
            return super.getFirmwareBuildDescription();
        }

        @JsonProperty("cpu_abi")
        @Override
        public String getCpuAbi() {
            return super.getCpuAbi();
        }

        @JsonProperty("device_type")
        @Override
        public String getDeviceType() {
            return super.getDeviceType();
        }
    }
}
