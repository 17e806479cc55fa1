package unnamed;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.text.Html;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.calrator.androidclient.util.AppPreferences;
import com.calrator.androidclient.util.VpnDialogs;
import com.calrator.androidstandaloneclient.R;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Asks for the old and new password, hands them to presenter, and waits for a PasswordChangeResultEvent event
 * to report the result.
 */
public class ChangePasswordDialog extends BaseDialogFragment implements
        View.OnClickListener, TextView.OnEditorActionListener {

  public static final String TAG = ChangePasswordDialog.class.getSimpleName();

  /**
   * Package-private so the injector in this package can set them during onCreate.
   */
  PasswordChanger presenter;
  AppPreferences.LoginStore loginStore;

  private EditText oldPasswordField;
  private EditText newPasswordField;

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    getApp().getSessionComponent().inject(this);
  }

  @Override
  public Dialog onCreateDialog(Bundle savedInstanceState) {
    View view = View.inflate(getActivity(), R.layout.new_dialog_cahnge_password, null);

    oldPasswordField = (EditText)view.findViewById(R.id.dialog_change_pwd_et_old);
    newPasswordField = (EditText)view.findViewById(R.id.dialog_change_pwd_et_new);

    oldPasswordField.setOnEditorActionListener(this);
    newPasswordField.setOnEditorActionListener(this);

    AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
    builder.setView(view);
    builder.setTitle(getString(R.string.title_activity_change_password));
    // The login is wrapped in <b> and parsed by Html.fromHtml, so it appears bold after the label
    // and a space.
    builder.setMessage(Html.fromHtml(
        getString(R.string.dialog_change_password_label_logged_as) + " " + "<b>" + loginStore.getWebLogin() + "</b>"));
    builder.setPositiveButton(getString(R.string.title_activity_change_password), null);
    builder.setNegativeButton(getString(R.string.cancel), new DialogInterface.OnClickListener() {
      @Override
      public void onClick(DialogInterface dialog, int which) {
        dismiss();
      }
    });

    AlertDialog dialog = builder.create();
    // Shown before getButton, which returns null earlier; the listener set there replaces the
    // default dismiss so rejected input keeps the dialog open.
    dialog.show();

    dialog.getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener(this);

    return dialog;
  }

  @Override
  public void onClick(View v) {
    submit();
  }

  private void submit() {
    // Both fields are set in onCreateDialog; a submit before that does nothing.
    if (oldPasswordField == null || newPasswordField == null) {
      return;
    }

    String oldPassword = oldPasswordField.getText().toString();
    String newPassword = newPasswordField.getText().toString();

    // An empty field of either kind is reported first; after that only the new password has a
    // length rule: old "x" with new "abcde" passes, new "abcd" fails.
    if (oldPassword.isEmpty() || newPassword.isEmpty()) {
      VpnDialogs.showConfirmDialog(getFragmentManager(), getString(R.string.error),
          getString(R.string.password_is_empty));
    } else if (newPassword.length() < 5) {
      VpnDialogs.showConfirmDialog(getFragmentManager(), getString(R.string.error),
          getString(R.string.password_should_have_5_symbols));
    } else {
      // The progress dialog is hidden by the PasswordChangeResultEvent handler.
      VpnDialogs.showProgressDialog(getActivity(), getActivity().getSupportFragmentManager(),
              getActivity().getString(R.string.sending_data), getActivity().getString(R.string.please_wait));

      KeyboardHelper.hideKeyboard(getActivity(), newPasswordField);

      presenter.changePassword(oldPassword, newPassword);
    }
  }

  @Override
  public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
    // Done submits like the button, and false leaves the action to the editor.
    if(actionId == EditorInfo.IME_ACTION_DONE){
      submit();
    }
    return false;
  }

  /**
   * Sticky and removed on receipt, so a result posted while stopped is handled once at the next
   * register.
   */
  @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
  public void onEventMainThread(PasswordChangeResultEvent event) {
    EventBus.getDefault().removeStickyEvent(event);

    VpnDialogs.dismissProgressDialog(getActivity().getSupportFragmentManager());

    if (event.isSuccess()) {
      // The form closes before the confirmation is shown.
      getDialog().dismiss();

      VpnDialogs.showConfirmDialog(getFragmentManager(), getString(R.string.success),
          getString(R.string.password_successfully_changed));
    } else {
      VpnDialogs.showConfirmDialog(getFragmentManager(), getString(R.string.error),
          event.getMessage(getContext()));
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

  public static ChangePasswordDialog newInstance() {
    return new ChangePasswordDialog();
  }
}
