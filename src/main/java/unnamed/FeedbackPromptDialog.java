/*
 * Shows a prompt with a given message string and two buttons: close just dismisses it, while the
 * other opens the feedback screen.
 */
package unnamed;

import android.content.DialogInterface;
import android.os.Bundle;

import com.calrator.androidclient.activities.FeedbackActivity;
import com.calrator.androidstandaloneclient.R;

public class FeedbackPromptDialog extends MessageDialog {

    private static final String messageArgKey = FeedbackPromptDialog.class.getName() + ".MESSAGE";

    public static FeedbackPromptDialog newInstance(int message) {
        FeedbackPromptDialog dialog = new FeedbackPromptDialog();

        // The message resource id goes into the arguments rather than a field, and the framework
        // restores arguments when the fragment is recreated.
        Bundle args = new Bundle();
        args.putInt(messageArgKey, message);
        dialog.setArguments(args);

        return dialog;
    }

    @Override
    protected android.support.v7.app.AlertDialog.Builder createBuilder(Bundle savedInstanceState) {
        return super.createBuilder(savedInstanceState)
                .setMessage(getArguments().getInt(messageArgKey))
                .setNegativeButton(R.string.close_label, null)
                .setPositiveButton(R.string.feedback_fragment_label, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The click can arrive after the fragment has detached, when there is no
                        // context to start the activity from.
                        if (getContext() != null) {
                            FeedbackActivity.start(getContext());
                        }
                    }
                });
    }
}
