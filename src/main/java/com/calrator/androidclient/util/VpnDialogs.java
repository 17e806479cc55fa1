/*
 * Shows VPN-related dialogs, each behind a tag check so repeated calls do not stack duplicates.
 * The two error helpers show a FeedbackPromptDialog with a fixed message resource, and
 * showProtocolPicker lists every protocol name with the current choice pre-selected.
 */
package com.calrator.androidclient.util;

import android.content.Context;
import android.support.v4.app.FragmentManager;

import com.calrator.androidstandaloneclient.R;

import java.util.ArrayList;
import java.util.Arrays;

import unnamed.FeedbackPromptDialog;
import unnamed.ProtocolPickerDialog;

public class VpnDialogs extends DialogHelper {

    public static void showBlackBerryError(FragmentManager fm){
        // Running queued transactions first lets a dialog added by an earlier call be found by the
        // tag check below.
        fm.executePendingTransactions();
        if (fm.findFragmentByTag("DIALOG_BLACKBERRY_ERROR") == null) {
            FeedbackPromptDialog dialog = FeedbackPromptDialog.newInstance(R.string.dialog_message_blackberry_vpn_error);
            dialog.show(fm, "DIALOG_BLACKBERRY_ERROR");
        }
    }

    public static void showVpnSetupError(FragmentManager fm) {
        fm.executePendingTransactions();
        if (fm.findFragmentByTag("DIALOG_VPN_SETUP_ERROR") == null) {
            FeedbackPromptDialog dialog = FeedbackPromptDialog.newInstance(R.string.dialog_message_system_vpn_error);
            dialog.show(fm, "DIALOG_VPN_SETUP_ERROR");
        }
    }



    public static void showProtocolPicker(Context context, FragmentManager fm, AppPreferences settings) {
        if (fm.findFragmentByTag(ProtocolPickerDialog.TAG) == null) {
            ArrayList<ProtocolPickerDialog.Option> options = new ArrayList<>();
            String[] names = context.getResources().getStringArray(R.array.vpn_protocols_names);
            for (String name : names) {
                // Each option gets 0 as its second argument.
                options.add(new ProtocolPickerDialog.Option(name, 0));
            }
            String protoname = settings.getProtocolName();
            // The current choice is found by matching getProtocolName's text against the names
            // array; the automatic setting maps to index 0, and text not found in the array gives
            // -1.
            int currentProtocol = Arrays.asList(names).indexOf(protoname);
            ProtocolPickerDialog dialog = ProtocolPickerDialog
                    .newInstance(context.getString(R.string.prompt_select_vpn_protocol), options, currentProtocol);
            dialog.show(fm, ProtocolPickerDialog.TAG);
        }
    }
}
