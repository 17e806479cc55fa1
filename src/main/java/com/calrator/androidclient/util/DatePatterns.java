/*
 * Returns the device's localized short date pattern, falling back to dd-MM-yyyy when the platform
 * gives an empty one.
 */
package com.calrator.androidclient.util;

import android.content.Context;
import android.text.TextUtils;
import android.text.format.DateFormat;

import com.core.androidclient.util.Logs;

import java.text.SimpleDateFormat;

public class DatePatterns {
    public static final String logTag = DatePatterns.class.getSimpleName();

    public static String getLocalDatePattern(Context context) {
        // The cast requires getDateFormat to return a SimpleDateFormat; otherwise it throws
        // ClassCastException.
        String pattern = ((SimpleDateFormat) DateFormat.getDateFormat(context)).toLocalizedPattern();
        if (TextUtils.isEmpty(pattern)) {
            pattern = "dd-MM-yyyy";
            Logs.info(DatePatterns.class, "Error while getting default date pattern");
        }
        return pattern;
    }
}
