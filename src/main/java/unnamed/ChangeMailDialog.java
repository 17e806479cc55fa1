/*
 * Change-email dialog. Input is checked locally, and a valid pair shows a progress dialog and goes
 * to presenter.changeMail. The result arrives as a sticky event while the dialog is registered
 * between onStart and onStop. Success shows a confirmation and closes the dialog; failure shows
 * the error and leaves it open for another try.
 */
package unnamed;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.calrator.androidclient.util.VpnDialogs;
import com.calrator.androidstandaloneclient.R;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Asks for the password and a new email, hands them to presenter, and waits for a MailChangeResultEvent
 * event to report the result.
 */
public class ChangeMailDialog extends BaseDialogFragment implements
        View.OnClickListener, TextView.OnEditorActionListener {

  public static final String TAG = ChangeMailDialog.class.getSimpleName();

  /**
   * Injected in onCreate through the session component.
   */
  protected MailChangeController presenter;

  private EditText passwordField;

  private EditText newMailField;

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    getApp().getSessionComponent().inject(this);
  }

  @Override
  public Dialog onCreateDialog(Bundle savedInstanceState) {
    View view = View.inflate(getActivity(), R.layout.new_dialog_cahnge_mail, null);

    passwordField = (EditText) view.findViewById(R.id.dialog_change_mail_et_pwd);
    newMailField = (EditText) view.findViewById(R.id.dialog_change_mail_et_newmail);

    newMailField.setOnEditorActionListener(this);
    passwordField.setOnEditorActionListener(this);

    AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
    builder.setTitle(R.string.change_mail);
    builder.setView(view);
    // No listener is given here; the one attached after show replaces the button's default
    // dismiss, so a failed check keeps the dialog open.
    builder.setPositiveButton(getString(R.string.change_mail), null);
    builder.setNegativeButton(getString(R.string.cancel), new DialogInterface.OnClickListener() {
      @Override
      public void onClick(DialogInterface dialog, int which) {
        dismiss();
      }
    });

    AlertDialog dialog = builder.create();
    // getButton returns null until the dialog is shown, so show must come before the positive
    // listener is attached.
    dialog.show();

    dialog.getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener(this);

    return dialog;
  }

  @Override
  public void onClick(View v) {
    submit();
  }

  @Override
  public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
    // Done from the keyboard submits like the button; returning false leaves the action
    // unconsumed, so the editor's default handling still runs.
    if(actionId == EditorInfo.IME_ACTION_DONE){
      submit();
    }
    return false;
  }

  private void submit() {
    String password = passwordField.getText().toString();
    String newMail = newMailField.getText().toString();
    // matches() needs the whole text to fit: "a@b" passes, "ab" and "@b" fail, and "a@b@c" passes
    // because .+ also matches "@".
    String regex = ".+@.+";
    Pattern pattern = Pattern.compile(regex);
    Matcher matcher = pattern.matcher(newMail);

    // Checks run in order and stop at the first failure, so an empty email is reported even if the
    // password is also short.
    if (TextUtils.isEmpty(newMail)) {
      VpnDialogs.showConfirmDialog(getFragmentManager(), getString(R.string.error),
          getString(R.string.incorrect_email_hint));
    } else if (!matcher.matches()) {
      VpnDialogs.showConfirmDialog(getFragmentManager(), getString(R.string.error),
          getString(R.string.email_is_incorrect));
    } else if (password.length() < 5) {
      VpnDialogs.showConfirmDialog(getFragmentManager(), getString(R.string.error),
          getString(R.string.password_should_have_5_symbols));
    } else {
      // The progress dialog is hidden by the MailChangeResultEvent handler.
      VpnDialogs.showProgressDialog(getActivity(), getActivity().getSupportFragmentManager(),
              getActivity().getString(R.string.sending_data), getActivity().getString(R.string.please_wait));

      KeyboardHelper.hideKeyboard(getActivity(), passwordField);

      presenter.changeMail(newMail, password);
    }
  }

  /**
   * Sticky, so a result posted while the dialog was stopped is delivered at the next register;
   * removing it stops a second delivery. The progress dialog is closed in both outcomes.
   */
  @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
  public void onEventMainThread(MailChangeResultEvent error) {
    EventBus.getDefault().removeStickyEvent(error);

    VpnDialogs.dismissProgressDialog(getActivity().getSupportFragmentManager());

    if (error.isSuccess()) {
      VpnDialogs.showConfirmDialog(getFragmentManager(), getString(R.string.success),
          getString(R.string.mail_successfully_changed));

      if (getView() != null) {
        ((EditText) getView().findViewById(R.id.dialog_change_mail_et_newmail)).setText("");
        ((EditText) getView().findViewById(R.id.dialog_change_mail_et_pwd)).setText("");
      }

      getDialog().dismiss();
    } else {
      // The dialog stays open with its input so the user can retry.
      VpnDialogs.showConfirmDialog(getFragmentManager(), getString(R.string.error),
          error.getMessage(getActivity()));
    }
  }

  @Override
  public void onStart() {
    super.onStart();

    EventBus.getDefault().register(this);
  }

  @Override
  public void onStop() {
    EventBus.getDefault().unregister(this);

    super.onStop();
  }

  static ChangeMailDialog newInstance() {
    return new ChangeMailDialog();
  }
}
