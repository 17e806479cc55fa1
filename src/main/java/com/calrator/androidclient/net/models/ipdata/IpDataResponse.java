/*
 * Describes the result of an IP lookup as two parallel sets of fields, external_* and user_*, plus
 * a stat_server value. Jackson reads all of them into private fields, which are exposed only
 * through getters.
 */
package com.calrator.androidclient.net.models.ipdata;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.calrator.androidclient.net.models.BaseResponse;

public class IpDataResponse extends BaseResponse<IpDataResponse.Result> {

    public static class Result {
        @JsonProperty("external_ip")
        private String mExternalIp;

        @JsonProperty("external_country_code")
        private String mExternalCountryCode;

        @JsonProperty("external_country")
        private String mExternalCountry;

        @JsonProperty("external_city")
        private String mExternalCity;

        @JsonProperty("external_company")
        private String mExternalCompany;

        /**
         * Coordinates are kept as the strings received, so callers must parse them before doing
         * any arithmetic.
         */
        @JsonProperty("external_lat")
        private String mExternalLatitude;

        @JsonProperty("external_lon")
        private String mExternalLongitude;

        /**
         * A primitive boolean, so a missing key leaves it false, unlike the boxed flags in the
         * profile and login results, which can stay null.
         */
        @JsonProperty("external_is_vpn_server")
        private boolean mExternalIsVpnServer;

        @JsonProperty("external_domain_name")
        private String mExternalDomainName;

        @JsonProperty("user_domain_name")
        private String mUserDomainName;

        @JsonProperty("user_ip")
        private String mUserIp;

        @JsonProperty("user_id")
        private String mUserId;

        @JsonProperty("user_country_code")
        private String mUserCountryCode;

        @JsonProperty("user_country")
        private String mUserCountry;

        @JsonProperty("user_city")
        private String mUserCity;

        @JsonProperty("user_lat")
        private String mUserLatitude;

        @JsonProperty("user_lon")
        private String mUserLongitude;

        @JsonProperty("user_office")
        private String mUserOffice;

        @JsonProperty("user_company")
        private String mUserCompany;

        /**
         * Stored exactly as received; nothing here checks that it holds a usable address.
         */
        @JsonProperty("stat_server")
        private String mStatisticsServerBaseUrl;

        /**
         * Getters return the raw field values, so any string whose key was missing comes back
         * null.
         */
        public String getExternalIp() {
            return mExternalIp;
        }

        public String getExternalCountryCode() {
            return mExternalCountryCode;
        }

        public String getExternalCountry() {
            return mExternalCountry;
        }

        public String getExternalCity() {
            return mExternalCity;
        }

        public String getExternalCompany() {
            return mExternalCompany;
        }

        public String getExternalLatitude() {
            return mExternalLatitude;
        }

        public String getExternalLongitude() {
            return mExternalLongitude;
        }

        /**
         * Returns false both when the server sent false and when the key was absent; the two cases
         * can't be told apart.
         */
        public boolean getExternalIsVpnServer() {
            return mExternalIsVpnServer;
        }

        public String getExternalDomainName() {
            return mExternalDomainName;
        }

        public String getUserDomainName() {
            return mUserDomainName;
        }

        public String getUserIp() {
            return mUserIp;
        }

        public String getUserId() {
            return mUserId;
        }

        public String getUserCountryCode() {
            return mUserCountryCode;
        }

        public String getUserCountry() {
            return mUserCountry;
        }

        public String getUserCity() {
            return mUserCity;
        }

        public String getUserLatitude() {
            return mUserLatitude;
        }

        public String getUserLongitude() {
            return mUserLongitude;
        }

        public String getUserOffice() {
            return mUserOffice;
        }

        public String getUserCompany() {
            return mUserCompany;
        }

        public String getStatisticsServerBaseUrl() {
            return mStatisticsServerBaseUrl;
        }

        /**
         * Lists all twenty fields, so logging a Result prints every address, location and id value
         * it holds.
         */
        @Override
        public String toString() {
            // Each value is wrapped in single quotes, including the boolean, as in
            // mExternalIsVpnServer='true', and null fields print as 'null'.
            return "Result{" +
                    "mExternalIp='" + mExternalIp + '\'' +
                    ", mExternalCountryCode='" + mExternalCountryCode + '\'' +
                    ", mExternalCountry='" + mExternalCountry + '\'' +
                    ", mExternalCity='" + mExternalCity + '\'' +
                    ", mExternalCompany='" + mExternalCompany + '\'' +
                    ", mExternalLatitude='" + mExternalLatitude + '\'' +
                    ", mExternalLongitude='" + mExternalLongitude + '\'' +
                    ", mExternalIsVpnServer='" + mExternalIsVpnServer + '\'' +
                    ", mExternalDomainName='" + mExternalDomainName + '\'' +
                    ", mUserDomainName='" + mUserDomainName + '\'' +
                    ", mUserIp='" + mUserIp + '\'' +
                    ", mUserId='" + mUserId + '\'' +
                    ", mUserCountryCode='" + mUserCountryCode + '\'' +
                    ", mUserCountry='" + mUserCountry + '\'' +
                    ", mUserCity='" + mUserCity + '\'' +
                    ", mUserLatitude='" + mUserLatitude + '\'' +
                    ", mUserLongitude='" + mUserLongitude + '\'' +
                    ", mUserOffice='" + mUserOffice + '\'' +
                    ", mUserCompany='" + mUserCompany + '\'' +
                    ", mStatisticsServerBaseUrl='" + mStatisticsServerBaseUrl + '\'' +
                    '}';
        }
    }
}
