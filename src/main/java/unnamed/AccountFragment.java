/*
 * Account screen that shows the stored email and two mail-subscription switches, and offers
 * change-mail, change-password and sign-out actions. Dependencies are injected in onCreate and
 * views are bound in onActivityCreated. The views are refreshed from loginStore on every onResume
 * and after account or notification result events. A switch change goes to
 * mailNotificationsController with a progress dialog that the matching result event dismisses. A
 * LogoutResultEvent clears the session and restarts at the welcome screen, and event handlers run
 * only between onStart and onStop, while BaseFragment keeps the fragment registered on EventBus.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.widget.SwitchCompat;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.calrator.androidclient.activities.AccountActivity;
import com.calrator.androidclient.activities.welcome.WelcomeActivity;
import com.calrator.androidclient.util.AppPreferences;
import com.calrator.androidclient.util.CompoundButtonHelper;
import com.calrator.androidclient.util.VpnDialogs;
import com.calrator.androidstandaloneclient.R;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class AccountFragment extends BaseFragment implements View.OnClickListener,
        CompoundButton.OnCheckedChangeListener {

  /**
   * Set, like the two fields below, by member injection; package-private so the injector in this
   * package can assign them.
   */
  MailNotificationsController mailNotificationsController;
  AppPreferences.LogoutTask logoutTask;
  AppPreferences.LoginStore loginStore;

  private TextView mailView;
  private SwitchCompat promoSwitch;
  private SwitchCompat systemNotificationsSwitch;

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    // Fills mailNotificationsController, logoutTask and loginStore. This must run before onResume, because
    // updateViews reads loginStore.
    getApp().getSessionComponent().inject(this);
  }

  @Override
  public void onClick(View v) {
    // Routes clicks from the rows bound in initViews by view id; any other id is ignored.
    switch (v.getId()) {
      case R.id.account_ll_mail:
        showChangeMailDialog();
        break;

      case R.id.account_ll_change_pwd:
        showChangePasswordDialog();
        break;

      case R.id.account_ll_sin_out:
        // Only opens the dialog; this fragment logs out only when a LogoutResultEvent arrives.
        SignOutDialogFragment.show(getActivity().getSupportFragmentManager());

        break;

      default:
        break;

    }
  }

  private void showChangeMailDialog() {
    // Any dialog already shown under the same tag is removed in the same transaction, so a second
    // tap replaces it instead of stacking another; addToBackStack lets Back pop the transaction,
    // and show commits it.
    FragmentTransaction tran = getActivity().getSupportFragmentManager().beginTransaction();
    Fragment prev = getActivity().getSupportFragmentManager().findFragmentByTag(ChangeMailDialog.TAG);

    if (prev != null) {
      tran.remove(prev);
    }
    tran.addToBackStack(null);

    // Create and show the dialog.
    DialogFragment newFragment = ChangeMailDialog.newInstance();
    newFragment.show(tran, ChangeMailDialog.TAG);
  }

  private void showChangePasswordDialog() {
    // Same replace-and-show sequence as showChangeMailDialog, keyed by ChangePasswordDialog.TAG.
    FragmentTransaction tran = getActivity().getSupportFragmentManager().beginTransaction();
    Fragment prev = getActivity().getSupportFragmentManager().findFragmentByTag(ChangePasswordDialog.TAG);

    if (prev != null) {
      tran.remove(prev);
    }
    tran.addToBackStack(null);

    // Create and show the dialog.
    DialogFragment newFragment = ChangePasswordDialog.newInstance();
    newFragment.show(tran, ChangePasswordDialog.TAG);
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    return inflater.inflate(R.layout.new_fragment_account_layout, container, false);
  }

  @Override
  public void onActivityCreated(Bundle savedInstanceState) {
    super.onActivityCreated(savedInstanceState);

    initViews();

    Intent intent = getActivity().getIntent();
    // Dialogs open only on first creation; after a configuration change the saved state is
    // non-null and the fragment manager restores an open dialog itself, so opening it again would
    // duplicate it.
    if (savedInstanceState == null) {
      boolean showMailDialog = shouldShowMailDialog(intent);
      boolean showPasswordDialog = shouldShowPasswordDialog(intent);
      // If the intent sets both extras, only the mail dialog opens.
      if (showMailDialog) {
        showChangeMailDialog();
      } else if (showPasswordDialog) {
        showChangePasswordDialog();
      }
    }
  }

  private boolean shouldShowMailDialog(Intent intent) {
    return intent.getBooleanExtra(AccountActivity.OPEN_CHANGE_EMAIL, false);
  }

  private boolean shouldShowPasswordDialog(Intent intent) {
    return intent.getBooleanExtra(AccountActivity.EXTRA_OPEN_CHANGE_PASSWORD, false);
  }

  private void initViews() {
    // With no view the fields stay null; updateViews and onCheckedChanged check for that and skip
    // the missing widgets.
    if (getView() != null) {
      mailView = (TextView) getView().findViewById(R.id.account_tv_mail);

      getView().findViewById(R.id.account_ll_change_pwd).setOnClickListener(this);

      promoSwitch = (SwitchCompat) getView().findViewById(R.id.account_sw_promo);
      promoSwitch.setOnCheckedChangeListener(this);

      systemNotificationsSwitch = (SwitchCompat)getView().findViewById(R.id.account_sw_system_notifications);
      systemNotificationsSwitch.setOnCheckedChangeListener(this);

      getView().findViewById(R.id.account_ll_change_pwd).setOnClickListener(this);
      getView().findViewById(R.id.account_ll_sin_out).setOnClickListener(this);
      getView().findViewById(R.id.account_ll_mail).setOnClickListener(this);
    }
  }

  @Override
  public void onResume() {
    super.onResume();

    updateViews();
  }

  /**
   * Called from onResume and from two result handlers, so the widgets mirror loginStore rather
   * than the user's last toggle.
   */
  private void updateViews() {
    if (mailView != null) {
      String email = loginStore.getUserEmail();
      // A null or empty email shows the placeholder string instead of a blank.
      String emailText = TextUtils.isEmpty(email) ? getString(R.string.email_not_specified_label) : email;
      mailView.setText(emailText);
    }

    if (systemNotificationsSwitch != null) {
      // Each switch is the inverse of its stored stop flag: isStopEmailSubscription true leaves
      // the system switch unchecked. This fragment is passed to the helper along with the value.
      CompoundButtonHelper.setCheckedSilently(systemNotificationsSwitch,
          !loginStore.isStopEmailSubscription(), this);
    }

    if (promoSwitch != null) {
      CompoundButtonHelper.setCheckedSilently(promoSwitch,
          !loginStore.isStopEmailPromoSubscription(), this);
    }
  }

  /**
   * Both flags are sent on every change, each inverted. The other switch's current state is read
   * so that one toggle doesn't reset the other. Example: promo turned off while system stays on
   * gives setNotifications(false, true). The progress dialog stays up until AccountUpdateEvent or
   * MailNotificationsResultEvent arrives.
   */
  @Override
  public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
    switch (buttonView.getId()) {
      case R.id.account_sw_promo:
        // A toggle with no view or with unbound switches returns before any request is sent or
        // progress dialog shown.
        if (getView() == null) {
          return;
        }

        if (promoSwitch == null || systemNotificationsSwitch == null) {
          return;
        }

        mailNotificationsController.setNotifications(
            !systemNotificationsSwitch.isChecked(),
            !isChecked
        );

        showProgressDialog();

        break;

      case R.id.account_sw_system_notifications:
        if (getView() == null) {
          return;
        }

        if (promoSwitch == null || systemNotificationsSwitch == null) {
          return;
        }

        mailNotificationsController.setNotifications(
            !isChecked,
            !promoSwitch.isChecked()
        );

        showProgressDialog();

        break;

      default:
        break;
    }
  }

  private void showProgressDialog() {
    // Passes no title, only the please-wait text.
    VpnDialogs.showProgressDialog(getActivity(), getFragmentManager(), null,
        getString(R.string.please_wait));
  }

  private void hideProgressDialog() {
    VpnDialogs.dismissProgressDialog(getFragmentManager());
  }

  /**
   * Sticky, so a result posted while the fragment was stopped is delivered at the next
   * registration; removing it keeps it from being delivered again. The event's content is not
   * read: any delivery logs out.
   */
  @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
  public void onEventMainThread(LogoutResultEvent error) {
    EventBus.getDefault().removeStickyEvent(error);

    VpnDialogs.dismissProgressDialog(getActivity().getSupportFragmentManager());

    logout();
  }

  @Subscribe(threadMode = ThreadMode.MAIN)
  public void onEventMainThread(AccountUpdateEvent event) {
    // Refreshes first, then closes the progress dialog opened by a switch change.
    updateViews();
    hideProgressDialog();
  }

  @Subscribe(threadMode = ThreadMode.MAIN)
  public void onEventMainThread(MailNotificationsResultEvent error) {
    // Views are reloaded before the error check, so on either outcome the switches show what
    // loginStore holds after the request.
    updateViews();
    hideProgressDialog();

    if (!error.isSuccess()) {
      VpnDialogs.showConfirmDialog(getFragmentManager(), getString(R.string.error),
          getString(R.string.cannot_update_account_message));
    }
  }

  /**
   * Clears the session and unregisters before leaving the screen; the application context is taken
   * before finish so the new activity is started from a context that outlives this one.
   */
  private void logout() {
    logoutTask.logout();

    FirebaseInstanceHandler.getInstance(getActivity()).unregister();

    Context context = getActivity().getApplicationContext();
    Intent intent = new Intent(context, WelcomeActivity.class);
    intent.putExtra("com.calrator.androidstandaloneclient.EXTRA_SHOW_SIGN_IN", true);
    // Starting from the application context needs NEW_TASK; together with CLEAR_TASK the old task
    // is dropped, so Back cannot return to the account screen.
    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);

    context.startActivity(intent);

    getActivity().finish();
  }
}
