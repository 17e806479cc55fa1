/*
 * Checks the entered address against a loose pattern, shows a progress dialog and calls
 * recoveryService.recoverPassword. The dialog is registered with EventBus between onStart and
 * onStop, so its result handler can close it on success or report the error. The positive button's
 * listener is replaced after show(), so a tap no longer closes the dialog by itself and an invalid
 * address keeps it open.
 */
package unnamed;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.EditText;

import com.calrator.androidclient.util.VpnDialogs;
import com.calrator.androidstandaloneclient.R;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Dialog that asks for an email for password recovery. The outcome arrives as a sticky
 * PasswordRecoveryResultEvent event.
 */
public class ForgotPasswordDialogFragment extends BaseDialogFragment implements View.OnClickListener {
    /**
     * Simple class name used as the fragment tag.
     */
    public static final String TAG = ForgotPasswordDialogFragment.class.getSimpleName();
    /**
     * Set by injection in onCreate; must be present before the send button is tapped.
     */
    protected PasswordRecoverer recoveryService;
    private EditText emailField;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getApp().getSessionComponent().inject(this);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Inflated with a null parent because the AlertDialog supplies the container via setView.
        final View viewToInflate = getActivity().getLayoutInflater().inflate(R.layout.new_dialog_forgot_password, null);
        emailField = (EditText) viewToInflate.findViewById(R.id.dialog_forgot_et_email);
        final AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setView(viewToInflate);
        builder.setTitle(R.string.password_recovery);
        builder.setMessage(R.string.recover_password_message);
        builder.setPositiveButton(R.string.send, new Dialog.OnClickListener() {
            @Override
            public void onClick(DialogInterface clickedDialog, int which) {
                // The button's click is handled by onClick(View), set after show()
            }
        });
        final AlertDialog dialog = builder.create();
        dialog.show();
        // AlertDialog creates its buttons when shown, so getButton is usable only after show();
        // this listener overrides the default close-on-click.
        dialog.getButton(Dialog.BUTTON_POSITIVE).setOnClickListener(this);
        return dialog;
    }

    @Override
    public void onClick(View v) {
        if (emailField != null) {
            final String email = emailField.getText().toString();
            final Pattern regex = Pattern.compile(".+@.+");
            final Matcher matcher = regex.matcher(email);
            // matches() needs the whole text to fit .+@.+: "a@b" passes, while "a@" or an empty
            // field shows the error and leaves the dialog open.
            if (matcher.matches()) {
                hideKeyboard();
                VpnDialogs.showProgressDialog(
                        getActivity(), getActivity().getSupportFragmentManager(), getActivity().getString(R.string.sending_data), getActivity().getString(R.string.please_wait));
                // The progress dialog shown above is closed by hideProgress when the result event
                // arrives.
                recoveryService.recoverPassword(email);
            } else {
                VpnDialogs.showConfirmDialog(getFragmentManager(), getString(R.string.error), getString(R.string.email_is_incorrect));
            }
        }
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        // Hides the keyboard however the dialog is dismissed.
        hideKeyboard();
    }

    /**
     * On success the dialog closes and a sent message appears. A failure leaves the dialog open
     * so the user can try again.
     */
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void onEventMainThread(final PasswordRecoveryResultEvent event) {
        hideProgress();
        if (event.isSuccess()) {
            dismiss();
            VpnDialogs.showConfirmDialog(getFragmentManager(), getString(R.string.success), getString(R.string.account_information_sent));
        } else {
            VpnDialogs.showConfirmDialog(getFragmentManager(), getString(R.string.error), event.getMessage(getContext()));
        }
        // Removing the sticky event stops it from being redelivered on the next onStart.
        EventBus.getDefault().removeStickyEvent(event);
    }

    private void hideProgress() {
        VpnDialogs.dismissProgressDialog(getActivity().getSupportFragmentManager());
    }

    @Override
    public void onStart() {
        super.onStart();
        // Registering in onStart lets a sticky result posted while the dialog was stopped arrive
        // as soon as it starts again.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onStop() {
        EventBus.getDefault().unregister(this);
        super.onStop();
    }
}
