// Stand-in for the Facebook SDK's app-events logger (facebook-core): events are kept in memory and written to
// the Android log, nothing is sent.
package com.facebook.appevents;

import android.app.Application;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Currency;
import java.util.List;

public class AppEventsLogger {
    public static final List<String> events = new ArrayList<>();

    public static void activateApp(Application application) {
        log("fb_mobile_activate_app", null);
    }

    public static AppEventsLogger newLogger(Context context) {
        return new AppEventsLogger();
    }

    public void logEvent(String eventName, Bundle parameters) {
        log(eventName, parameters);
    }

    public void logPurchase(BigDecimal amount, Currency currency, Bundle parameters) {
        log("fb_mobile_purchase " + amount + " " + currency, parameters);
    }

    private static synchronized void log(String event, Bundle parameters) {
        events.add(event);
        Log.d("AppEventsLogger", event + (parameters != null ? " " + parameters : ""));
    }
}
