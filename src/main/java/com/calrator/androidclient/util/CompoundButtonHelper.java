/*
 * Sets a CompoundButton's checked state without firing a callback by detaching the listener,
 * setting the state, then attaching the given listener.
 */
package com.calrator.androidclient.util;

import android.widget.CompoundButton;

public class CompoundButtonHelper {

    public static void setCheckedSilently(CompoundButton view, boolean checked, CompoundButton.OnCheckedChangeListener listener) {
        view.setOnCheckedChangeListener(null);
        view.setChecked(checked);
        view.setOnCheckedChangeListener(listener);
    }
}
