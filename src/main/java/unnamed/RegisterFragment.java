/*
 * Runs a registration form of three EditText fields through a fixed order of Android callbacks:
 * onCreate injects dependencies, onActivityCreated binds the views, and the keyboard Done action
 * on the email field calls submitRegistration. A progress dialog is shown before the presenter is
 * called and is dismissed in the result handler. That handler either opens ConnectionActivity and
 * finishes the host activity or shows the error message. Touching any field, or a
 * WelcomeTitleEvent, puts the registration title on the welcome toolbar.
 */
package unnamed;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.calrator.androidclient.activities.ConnectionActivity;
import com.calrator.androidclient.util.VpnDialogs;
import com.calrator.androidstandaloneclient.R;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Registration screen. It checks username, password and optional email locally, then passes them
 * to the presenter. The result comes back as a sticky RegistrationResultEvent event.
 */
public class RegisterFragment extends BaseFragment implements View.OnTouchListener, TextView.OnEditorActionListener {

    private final WelcomeToolbarHelper toolbarHelper = new WelcomeToolbarHelper();
    private EditText usernameField;
    private EditText passwordField;
    private EditText emailField;

    /**
     * RegisterFragmentMembersInjector assigns this field from its provider; it must be set before
     * submitRegistration runs.
     */
    protected RegistrationController presenter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs before any view or listener exists, so the injected fields are in place before
        // submitRegistration or the result handler can use them.
        getApp().getSessionComponent()
                .inject(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.new_fragment_register, container, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Views are bound here rather than in onCreateView, because getView() returns null until
        // onCreateView has returned.
        bindViews();
    }

    private void bindViews() {
        View view = getView();
        // With no view, the fields stay null and no listener is attached.
        if (view != null) {
            TypedValue spacingTypedValue = new TypedValue();
            getResources().getValue(R.dimen.welcome_activity_edittext_line_spacing, spacingTypedValue, true);

            usernameField = (EditText) view.findViewById(R.id.fragment_register_et_username);
            passwordField = (EditText) view.findViewById(R.id.fragment_register_et_password);
            emailField = (EditText) view.findViewById(R.id.fragment_register_et_mail);
            emailField.setOnEditorActionListener(this);

            usernameField.setOnTouchListener(this);
            passwordField.setOnTouchListener(this);
            emailField.setOnTouchListener(this);
            emailField.setOnEditorActionListener(this);
        }
    }

    @Override
    public boolean onEditorAction(TextView textView, int imeActionId, KeyEvent keyEvent) {
        if ((imeActionId == EditorInfo.IME_ACTION_DONE)) {
            submitRegistration();
        }

        // Returning false leaves the action unconsumed, so the keyboard still applies its default
        // handling after the submit.
        return false;
    }

    public void submitRegistration() {
        // Returns early once the view is gone or the fragment is detached, since reading the
        // fields and calling getString need both.
        if (getView() == null || !isAdded()) {
            return;
        }

        hideKeyboard();

        // Only the username is trimmed: a username of spaces counts as empty, while spaces in the
        // password or email are kept and counted.
        String username = usernameField.getText()
                .toString()
                .trim();
        String password = passwordField.getText()
                .toString();
        String email = emailField.getText()
                .toString();
        // matches() must cover the whole string: one or more characters, an "@", then one or more
        // characters, so "a@b" and "a@b@c" pass while "@b" and "a@" fail.
        Matcher matcher = Pattern.compile(".+@.+")
                .matcher(email);

        // The checks run in this order and only the first failing one is shown; an empty password
        // is reported as empty, not as too short.
        if (username.isEmpty() || password.isEmpty()) {
            VpnDialogs.showConfirmDialog(getFragmentManager(), getString(R.string.error), getString(R.string.login_or_password_is_empty));
        }
        else if (password.length() < 5) {
            VpnDialogs.showConfirmDialog(getFragmentManager(), getString(R.string.error), getString(R.string.password_should_have_5_symbols));
        }
        else if (!email.isEmpty() && !matcher.matches()) {
            VpnDialogs.showConfirmDialog(getFragmentManager(), getString(R.string.error), getString(R.string.email_is_incorrect));
        }
        else {
            VpnDialogs.showProgressDialog(getActivity(), getActivity()
                    .getSupportFragmentManager(),
                    getActivity().getString(R.string.signing_up_progress_message),
                    getActivity().getString(R.string.please_wait));
            presenter.register(username, password, email);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void onEventMainThread(RegistrationResultEvent event) {
        // The sticky copy is removed first, so the same result is not delivered again when the
        // fragment subscribes anew.
        EventBus.getDefault()
                .removeStickyEvent(event);

        VpnDialogs.dismissProgressDialog(getActivity()
                .getSupportFragmentManager());

        if (event.isSuccess()) {
            hideKeyboard();
            ConnectionActivity.start(getActivity());
            trackerBroadcaster.onUserRegistered();

            // Finishing the host activity after starting ConnectionActivity keeps the user from
            // returning to the registration screen with Back.
            getActivity()
                    .finish();
        }
        else {
            VpnDialogs.showConfirmDialog(getFragmentManager(), getString(R.string.error), event.getMessage(getContext()));
        }
    }

    @Override
    @SuppressLint("ClickableViewAccessibility")
    public boolean onTouch(View view, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP) {
            showTitle();
        }

        // Returning false lets the touch reach the EditText, so it still gains focus and places
        // the cursor.
        return false;
    }

    private void showTitle() {
        String title = getString(R.string.register);
        toolbarHelper.showWelcomeToolbar(getActivity(), title);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(WelcomeTitleEvent event) {
        showTitle();
    }

    public static Fragment newInstance() {
        return new RegisterFragment();
    }
}
