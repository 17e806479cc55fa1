/*
 * Describes the login result carried by BaseResponse. Jackson fills the private fields from the
 * JSON keys. The getters convert the boxed optional values into plain defaults, so callers never
 * unbox a null.
 */
package com.calrator.androidclient.net.models.login_logout;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.calrator.androidclient.net.models.BaseResponse;

public class LoginResponse extends BaseResponse<LoginResponse.LoginResult> {

    public static class LoginResult {

        @JsonProperty("session_token")
        private String session_token;

        @JsonProperty("user_id")
        private String user_id;

        @JsonProperty("user_email")
        private String user_email;

        @JsonProperty("web_login")
        private String web_login;

        /**
         * Boxed so a missing key stays null; getValidTo maps that to -1.
         */
        @JsonProperty("valid_to")
        private Long valid_to;

        @JsonProperty("allow_test_access")
        private Boolean allow_test_access;

        @JsonProperty("test_access_button_label")
        private String test_access_button_label;

        @JsonProperty("enable_year_subscription_discount")
        private Boolean enable_year_subscription_discount;

        public String getSession_token() {
            return session_token;
        }

        public String getUserId() {
            return user_id;
        }

        public String getUserEmail() {
            return user_email;
        }

        public String getWebLogin() {
            return web_login;
        }

        public long getValidTo() {
            // For example, a response with valid_to 1500 returns 1500, and one without the key
            // returns -1 rather than 0.
            return valid_to != null ? valid_to : -1;
        }

        public boolean isTestModeAllowed() {
            // The null check runs first, so && short-circuits before unboxing. A missing flag and
            // a false flag both give false.
            return allow_test_access != null && allow_test_access;
        }

        public String getTestAccessButtonLabel() {
            return test_access_button_label;
        }

        public boolean isYearDiscountAvailable() {
            // Same rule as isTestModeAllowed: true only when the key was present and true.
            return enable_year_subscription_discount != null && enable_year_subscription_discount;
        }

        /**
         * Includes the session token, so anything that logs this object writes the token out.
         */
        @Override
        public String toString() {
            return "Result{" +
                    ", session_token='" + session_token + '\'' +
                    ", user_id='" + user_id + '\'' +
                    ", user_email='" + user_email + '\'' +
                    ", web_login='" + web_login + '\'' +
                    ", valid_to='" + valid_to + '\'' +
                    ", allow_test_access='" + allow_test_access + '\'' +
                    ", test_access_button_label='" + test_access_button_label + '\'' +
                    ", enable_year_subscription_discount='" + enable_year_subscription_discount + '\'' +
                    '}';
        }
    }
}
