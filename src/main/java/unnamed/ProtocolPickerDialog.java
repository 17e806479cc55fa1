/*
 * Single-choice dialog built from its Bundle arguments, so it can be rebuilt from them alone.
 * newInstance stores title, options and selected index; onCreateDialog reads them back, shows the
 * option titles, and on a tap passes the tapped index with Type.PROTOCOL to deliverChoice before
 * dismissing.
 */
package unnamed;

import android.app.Dialog;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Lists the VPN protocols with the current one checked; a tap reports the index and closes it.
 */
public class ProtocolPickerDialog extends ChoiceDialog {
    public static final String TAG = "ProtocolPickerDialog";

    /**
     * Serializable so the list can go into the arguments Bundle.
     */
    public static class Option implements Serializable {
        final String title;
        final int icon;

        public Option(String title, int icon) {
            this.title = title;
            this.icon = icon;
        }
    }

    public static ProtocolPickerDialog newInstance(String title, ArrayList<Option> options, int selected) {
        Bundle args = new Bundle();
        args.putString("title", title);
        // ArrayList is Serializable, which putSerializable requires.
        args.putSerializable("options", options);
        // Index into options; AlertDialog checks no item when it is -1.
        args.putInt("selected", selected);
        ProtocolPickerDialog dialog = new ProtocolPickerDialog();
        dialog.setArguments(args);
        return dialog;
    }

    @SuppressWarnings("unchecked")
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        List<Option> options = (List<Option>) getArguments().getSerializable("options");
        String[] titles = new String[options.size()];
        for (int i = 0; i < titles.length; i++) {
            // The list shows titles only.
            titles[i] = options.get(i).title;
        }
        return new AlertDialog.Builder(getActivity())
                .setTitle(getArguments().getString("title"))
                .setSingleChoiceItems(titles, getArguments().getInt("selected"), (dialog, which) -> {
                    // which is the position in options, e.g. 1 for the second option passed to
                    // newInstance.
                    deliverChoice(Type.PROTOCOL, which);
                    dismiss();
                })
                .create();
    }
}
