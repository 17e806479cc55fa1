/*
 * Builds the request body that changes mail notification settings. The private constructor leaves
 * the factory as the only entry point, which passes the context to RequestData and sets both
 * flags. Jackson writes the flags under stop_mail and stop_mail_promo.
 */
package com.calrator.androidclient.net.models.mail_notifiactions;

import android.content.Context;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.calrator.androidclient.net.models.RequestData;

public class MailNotificationsRequestData extends RequestData {
    @JsonProperty("stop_mail")
    private boolean stop_mail;

    @JsonProperty("stop_mail_promo")
    private boolean stop_mail_promo;

    private MailNotificationsRequestData(Context context) {
        super(context);
    }

    /**
     * Both flags are primitive booleans, so every request carries both keys. The arguments map to
     * the keys in order, so swapping them would not be caught.
     */
    public static MailNotificationsRequestData createRequestData(Context context, boolean stopMail, boolean stopMailPromo) {
        MailNotificationsRequestData requestData = new MailNotificationsRequestData(context);
        requestData.stop_mail = stopMail;
        requestData.stop_mail_promo = stopMailPromo;
        return requestData;
    }
}
