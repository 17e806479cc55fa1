/*
 * Jackson parses the reply to the mail-notification request into this type. Its result keeps both
 * flags as String rather than boolean, so callers compare text, and either getter returns null
 * when its key is missing.
 */
package com.calrator.androidclient.net.models.mail_notifiactions;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.calrator.androidclient.net.models.BaseResponse;

/**
 * The server echoes the stored flags as "1" or "0".
 */
public class MailNotificationsResponse extends BaseResponse<MailNotificationsResponse.SetterResult> {
    public static class SetterResult {
        @JsonProperty("stop_mail")
        private String stop_mail;
        @JsonProperty("stop_mail_promo")
        private String stop_mail_promo;

        public String getStopMail() {
            return stop_mail;
        }

        public String getStopMailPromo() {
            return stop_mail_promo;
        }
    }
}
