/*
 * Models the server's reply to a registration call. The generic base response carries a nested
 * result whose fields Jackson fills from the keys in the annotations. The accessors turn missing
 * optional values into fixed defaults, so callers get false for an absent test-access flag and -1
 * for an absent expiry instead of null.
 */
package com.calrator.androidclient.net.models.registration;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.calrator.androidclient.net.models.BaseResponse;

@SuppressWarnings("unused")
public class RegistrationResponse extends BaseResponse<RegistrationResponse.RegistrationResult> {

    public static class RegistrationResult {
        @JsonProperty("description")
        private String description;

        @JsonProperty("session_token")
        private String session_token;

        @JsonProperty("user_id")
        private String user_id;

        /**
         * Boxed so that a missing key stays null and can be told apart from an explicit false; the
         * accessor below then treats both as false.
         */
        @JsonProperty("allow_test_access")
        private Boolean allow_test_access;

        @JsonProperty("test_access_button_label")
        private String test_access_button_label;

        @JsonProperty("enable_year_subscription_discount")
        private Boolean enable_year_subscription_discount;

        @JsonProperty("valid_to")
        private Long valid_to;

        public String getDescription() {
            return description;
        }

        public String getUserId() {
            return user_id;
        }

        public String getSessionToken() {
            return session_token;
        }

        public String getTestAccessButtonLabel() {
            return test_access_button_label;
        }

        public boolean isAllowTestAccess() {
            // Unboxing a null Boolean would throw, so null maps to false. For example, a reply
            // without "allow_test_access" yields false.
            return allow_test_access != null ? allow_test_access : false;
        }

        public Long getValid_to() {
            // -1 marks an absent "valid_to", so callers must treat it as a sentinel and not as a
            // real value.
            return valid_to != null ? valid_to : -1L;
        }

        @Override
        public String toString() {
            return "Result{" +
                    ", session_token='" + session_token + '\'' +
                    ", user_id='" + user_id + '\'' +
                    ", allow_test_access='" + allow_test_access + '\'' +
                    ", test_access_button_label='" + test_access_button_label + '\'' +
                    ", enable_year_subscription_discount='" + enable_year_subscription_discount + '\'' +
                    ", valid_to='" + valid_to + '\'' +
                    ", description='" + description + '\'' +
                    '}';
        }
    }
}
