/*
 * Describes the result part of a profile response, with BaseResponse as the generic wrapper.
 * Jackson fills ProfileResult's private fields from the listed keys. The getters turn missing
 * optional values into fixed defaults.
 */
package com.calrator.androidclient.net.models.get_profile;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.calrator.androidclient.net.models.BaseResponse;

public class GetProfileResponse extends BaseResponse<GetProfileResponse.ProfileResult> {

    public static class ProfileResult {

        @JsonProperty("user_id")
        private String user_id;

        @JsonProperty("user_secret")
        private String user_secret;

        @JsonProperty("account_status")
        private String account_status;

        @JsonProperty("product_id")
        private String product_id;

        @JsonProperty("vpn_profile")
        private String vpn_profile;

        @JsonProperty("vpn_server_address")
        private String vpn_server_address;

        /**
         * Boxed types let a missing key stay null instead of becoming 0 or false, so the getters
         * can substitute their own defaults.
         */
        @JsonProperty("valid_to")
        private Long valid_to;

        @JsonProperty("allow_test_access")
        private Boolean allow_test_access;

        @JsonProperty("test_access_button_label")
        private String test_access_button_label;

        @JsonProperty("enable_year_subscription_discount")
        private Boolean enable_year_subscription_discount;
        public boolean getEnableYearSubscriptionDiscount() {
            // Checking for null before unboxing avoids a NullPointerException, and a missing flag
            // reads as false.
            return enable_year_subscription_discount == null ? false: enable_year_subscription_discount;
        }

        public String getAccountStatus() {
            return account_status;
        }

        public String getProductId() {
            return product_id;
        }

        public String getUserSecret() {
            return user_secret;
        }

        public String getUserId() {
            return user_id;
        }

        public String getVpnProfile() {
            return vpn_profile;
        }

        public String getVpnServerAddress() {
            return vpn_server_address;
        }

        public long getValidTo() {
            // A missing valid_to reads as -1. For example, a response without the key gives
            // getValidTo() == -1 rather than 0.
            return valid_to == null ? -1 : valid_to;
        }

        public boolean getAllowTestAccess() {
            // Same rule as the discount flag: true only when the key was present and true.
            return allow_test_access == null ? false : allow_test_access;
        }

        public String getTestAccessButtonLabel() {
            return test_access_button_label;
        }
    }
}
