/*
 * Jackson model for the user profile reply: BaseResponse carries a Result, whose "user" object
 * maps to User. Both nested classes ignore unknown JSON properties, so extra server fields do not
 * break parsing. The two mail flags arrive as strings, and the is... methods turn them into
 * booleans.
 */
package com.calrator.androidclient.net.models;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

public class UserProfileInfoResponse extends BaseResponse<UserProfileInfoResponse.Result> {

    @JsonIgnoreProperties(ignoreUnknown = true)
    public static class Result {
        /**
         * A reply without "user" leaves this null, so getUser can return null.
         */
        @JsonProperty("user")
        private User mUser;

        public User getUser() {
            return mUser;
        }

        @Override
        public String toString() {
            return "Result{" +
                    "mUser=" + mUser +
                    '}';
        }
    }

    @JsonIgnoreProperties(ignoreUnknown = true)
    public static class User {

        @JsonProperty("email")
        private String mUserEmail;

        @JsonProperty("stop_mail")
        private String mNotificationsStopped;

        @JsonProperty("stop_mail_promo")
        private String mEmailPromoStopped;

        /**
         * A primitive, so a missing "valid_to" reads as 0.
         */
        @JsonProperty("valid_to")
        private long mValidTo;

        @JsonProperty("id")
        private String mId;

        @JsonProperty("login")
        private String mWebLogin;

        public String getUserEmail() {
            return mUserEmail;
        }

        public boolean isStoppedEmailSubscription() {
            // Only the string "1" counts as stopped; null, "0", "true" or any other value gives
            // false.
            return "1".equalsIgnoreCase(mNotificationsStopped);
        }

        public boolean isStoppedEmailPromoSubscription() {
            return "1".equalsIgnoreCase(mEmailPromoStopped);
        }

        public long getValidTo() {
            return mValidTo;
        }

        public String getId() {
            return mId;
        }

        public String getWebLogin() {
            return mWebLogin;
        }

        @Override
        public String toString() {
            return "User{" +
                    "mUserEmail='" + mUserEmail + '\'' +
                    ", mNotificationsStopped=" + mNotificationsStopped +
                    ", mEmailPromoStopped=" + mEmailPromoStopped +
                    ", mValidTo=" + mValidTo +
                    ", mId='" + mId + '\'' +
                    ", mWebLogin='" + mWebLogin + '\'' +
                    '}';
        }
    }

}
