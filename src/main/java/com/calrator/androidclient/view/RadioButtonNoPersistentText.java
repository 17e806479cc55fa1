/*
 * Radio button whose state restore applies everything the superclass saved except its label, which
 * stays as it was before restoring.
 */
package com.calrator.androidclient.view;

import android.content.Context;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.widget.RadioButton;

public class RadioButtonNoPersistentText extends RadioButton
{

    public RadioButtonNoPersistentText(Context context)
    {
        super(context);
    }

    public RadioButtonNoPersistentText(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }

    public RadioButtonNoPersistentText(Context context, AttributeSet attrs, int defStyle)
    {
        super(context, attrs, defStyle);
    }

    // Keeps the current text instead of the one stored in the saved state.
    @Override
    public void onRestoreInstanceState(Parcelable state)
    {
        // Read before the super call, since that call may replace the text with the one stored in
        // the saved state.
        CharSequence text = this.getText();
        super.onRestoreInstanceState(state);
        this.setText(text);
    }
}
