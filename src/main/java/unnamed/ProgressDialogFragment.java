/*
 * Shows a progress dialog built from a layout holding a message and an optional title, configured
 * through chained setters before it is shown. The fragment retains its instance. The values from
 * the setters are not saved to arguments or state, so retention is what keeps them across
 * configuration changes. onDestroyView works with that retention so the dialog is not dropped
 * during recreation.
 */
package unnamed;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Rect;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import com.calrator.androidstandaloneclient.R;

public class ProgressDialogFragment extends BaseDialogFragment {
    public static final String TAG = ProgressDialogFragment.class.getSimpleName();
    private String title;
    private String message;
    private Context context;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRetainInstance(true);
    }

    public ProgressDialogFragment setTitle(String title) {
        this.title = title;
        return this;
    }

    public ProgressDialogFragment setMessage(String message) {
        this.message = message;
        return this;
    }

    public ProgressDialogFragment setContext(Context context) {
        this.context = context;
        return this;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (getDialog() != null) {
            getDialog().setCanceledOnTouchOutside(false);
            Rect displayRectangle = new Rect();
            Window window = getDialog().getWindow();
            window.getDecorView().getWindowVisibleDisplayFrame(displayRectangle);
            // Sets the dialog width to 80% of the visible display frame, for example 864 px on a
            // frame 1080 px wide; the height wraps the content.
            window.setLayout((int)(displayRectangle.width() * 0.8), ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onDestroyView() {
        Dialog dialog = getDialog();
        if (dialog != null && getRetainInstance()) {

            // Clearing the dismiss message keeps the dialog's teardown, which happens with the
            // view, from dismissing the retained fragment, so the fragment stays shown after
            // recreation.
            dialog.setDismissMessage(null);
        }

        super.onDestroyView();
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        return buildProgressDialog().create();
    }

    private android.support.v7.app.AlertDialog.Builder buildProgressDialog() {
        LayoutInflater layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        final View view = View.inflate(getActivity(), R.layout.progress_dialog_material, null);


        TextView tvMessage = (TextView) view.findViewById(R.id.tv_progress_dialog_message);
        tvMessage.setText(message);

        android.support.v7.app.AlertDialog.Builder builder = new android.support.v7.app.AlertDialog.Builder(getActivity()).setView(view);

        // A null or empty title leaves the dialog untitled; a null message just shows an empty
        // text view.
        if (!TextUtils.isEmpty(title)) {
            builder.setTitle(title);
        }

        return builder;
    }
}
