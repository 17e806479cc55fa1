/*
 * Jackson parses the password-change reply into this type; its result carries only the
 * session_token string, which stays null when the server leaves that key out.
 */
package com.calrator.androidclient.net.models.change_password;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.calrator.androidclient.net.models.BaseResponse;

public class PasswordChangeResponse extends BaseResponse<PasswordChangeResponse.ChangePasswordResult> {
    public static class ChangePasswordResult {
        @JsonProperty("session_token")
        private String session_token;

        public String getSession_token() {
            return session_token;
        }
    }
}
