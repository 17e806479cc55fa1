/*
 * Runs the sign-in form through the fragment lifecycle. onCreate injects loginController and
 * loginStore. onActivityCreated binds the two fields and wires the forgot-password link, and on a
 * first creation only it opens the forgot-password dialog when the launching intent asks for it.
 * Pressing Done on the password field validates the input, shows a progress dialog and calls
 * loginController.login. The sticky result handler dismisses that dialog and either starts
 * MainActivity and finishes the host activity or shows the error. Touching a field, or a
 * WelcomeTitleEvent, shows the sign-in title on the welcome toolbar.
 */
package unnamed;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calrator.androidclient.activities.MainActivity;
import com.calrator.androidclient.util.AppPreferences;
import com.calrator.androidclient.util.VpnDialogs;
import com.calrator.androidstandaloneclient.R;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Sign-in screen. It prefills the last successful login, sends the credentials to loginController,
 * and receives the result as a sticky LoginResultEvent event.
 */
public class SignInFragment extends BaseFragment implements View.OnTouchListener, TextView.OnEditorActionListener {

    private final WelcomeToolbarHelper toolbarHelper = new WelcomeToolbarHelper();
    private EditText loginField;
    private EditText passwordField;

    /**
     * Package-private so that SignInFragmentMembersInjector, in the same package, can assign it
     * directly; the same holds for loginStore.
     */
    LoginController loginController;

    AppPreferences.LoginStore loginStore;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getApp().getSessionComponent()
                .inject(this);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // bindViews needs both the view and the injected loginStore, and both are available from
        // this point.
        bindViews();

        Intent intent = getActivity().getIntent();
        // A saved state means the fragment is being recreated; skipping the intent then keeps it
        // from opening the forgot-password dialog again on every recreation.
        if (savedInstanceState == null) {
            handleIntent(intent);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.new_fragment_sign_in, container, false);
    }

    private void bindViews() {
        View view = getView();
        if (view != null) {
            TypedValue spacingTypedValue = new TypedValue();
            getResources().getValue(R.dimen.welcome_activity_edittext_line_spacing, spacingTypedValue, true);

            loginField = (EditText) view.findViewById(R.id.fragment_sign_in_et_login);
            passwordField = (EditText) view.findViewById(R.id.fragment_sign_in_et_password);

            loginField.setOnTouchListener(this);
            passwordField.setOnTouchListener(this);
            passwordField.setOnEditorActionListener(this);

            String lastUsedLogin = loginStore.getLastSuccessfulLogin();
            // A stored login fills the first field and moves focus to the password. With no stored
            // login, the field stays empty and focus is unchanged.
            if (!TextUtils.isEmpty(lastUsedLogin)) {
                loginField.setText(lastUsedLogin);
                passwordField.requestFocus();
            }

            setupForgotPasswordLink(view);
        }
    }

    private void setupForgotPasswordLink(View view) {
        TypedValue spacingTypedValue = new TypedValue();
        getResources().getValue(R.dimen.welcome_activity_text_line_spacing, spacingTypedValue, true);

        LinearLayout forgotPasswordLink = (LinearLayout) view.findViewById(R.id.fragment_sign_in_ll_forgot_password);
        forgotPasswordLink.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showForgotPasswordDialog();
            }
        });
    }

    private void showForgotPasswordDialog() {
        FragmentTransaction ft = getActivity().getSupportFragmentManager()
                .beginTransaction();
        Fragment prev = getActivity().getSupportFragmentManager()
                .findFragmentByTag(ForgotPasswordDialogFragment.TAG);
        // Any dialog already shown under the same tag is removed in the same transaction, so
        // repeated taps leave only one dialog.
        if (prev != null) {
            ft.remove(prev);
        }

        // Adding the transaction to the back stack lets the Back key dismiss the dialog by popping
        // it.
        ft.addToBackStack(null);

        // Create and show the dialog.
        ForgotPasswordDialogFragment newFragment = new ForgotPasswordDialogFragment();
        // show commits ft, so the removal above is applied together with the new dialog.
        newFragment.show(ft, ForgotPasswordDialogFragment.TAG);
    }

    private void handleIntent(Intent intent) {
        // The extra defaults to false, so an intent without it opens nothing.
        boolean isForgotPasswordRequested = intent.getBooleanExtra("com.calrator.androidstandaloneclient.EXTRA_SHOW_FORGOT_PASSWORD", false);
        if (isForgotPasswordRequested) {
            showForgotPasswordDialog();
        }
    }

    @Override
    @SuppressLint("ClickableViewAccessibility")
    public boolean onTouch(View view, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP) {
            showSignInTitle();
        }

        // Returning false lets the touch reach the EditText for focus and cursor handling.
        return false;
    }

    private void showSignInTitle() {
        String title = getString(R.string.sign_in_button_title);
        toolbarHelper.showWelcomeToolbar(getActivity(), title);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(WelcomeTitleEvent event) {
        showSignInTitle();
    }

    @Override
    public boolean onEditorAction(TextView textView, int imeActionId, KeyEvent keyEvent) {
        if ((imeActionId == EditorInfo.IME_ACTION_DONE)) {
            submitLogin();
        }

        // Returning false leaves the Done action unconsumed, so the keyboard's default handling
        // still runs.
        return false;
    }

    public void submitLogin() {
        hideKeyboard();

        // The login is trimmed and the password is not: a login of spaces counts as empty, while
        // spaces in the password are sent.
        String login = loginField.getText()
                .toString()
                .trim();
        String password = passwordField.getText()
                .toString();

        if (login.isEmpty() || password.isEmpty()) {
            VpnDialogs.showConfirmDialog(getFragmentManager(), getString(R.string.error), getString(R.string.login_or_password_is_empty));
        }
        else {
            VpnDialogs.showProgressDialog(getActivity(), getActivity()
                    .getSupportFragmentManager(),
                    getActivity().getString(R.string.signing_in),
                    getActivity().getString(R.string.please_wait));
            // The boolean result is not checked. If a login is still pending, the progress dialog
            // stays up until the earlier request's LoginResultEvent arrives.
            loginController.login(login, password);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void onEventMainThread(LoginResultEvent event) {
        // The sticky event is removed before it is handled, so a recreated fragment does not
        // replay a result it already showed.
        EventBus.getDefault()
                .removeStickyEvent(event);

        VpnDialogs.dismissProgressDialog(getActivity()
                .getSupportFragmentManager());

        if (event.isSuccess()) {
            hideKeyboard();
            openMainActivity();
        }
        else {
            VpnDialogs.showConfirmDialog(getFragmentManager(), getString(R.string.error), event.getMessage(getContext()));
        }
    }

    private void openMainActivity() {
        MainActivity.startLaunchActivity(getActivity(), settings, loginStore);
        // Finishing the host activity after the launch keeps the user from returning to the
        // sign-in screen with Back.
        getActivity().finish();
    }

    public static Fragment newInstance() {
        return new SignInFragment();
    }
}
