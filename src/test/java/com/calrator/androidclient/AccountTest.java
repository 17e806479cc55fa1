/*
 * Drives the account flows of the real app through Robolectric against the stub server. The flows
 * covered are the welcome tabs, sign-in, registration, password recovery, the account screen's
 * mail, password and notification dialogs, sign-out, and a session ended on the server. Most tests
 * first fill a form from the base class's signIn, then tap the floating button or a dialog's
 * positive button. They then read the answer from the MessageDialog fragment, or from the server's
 * account and the app's login store. Local form checks are read after a single looper pass. Server
 * answers are waited for until the progress fragment is gone, so the next step never overlaps a
 * running request.
 */
package com.calrator.androidclient;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.SwitchCompat;
import android.widget.EditText;
import android.widget.TextView;

import com.calrator.androidclient.activities.AccountActivity;
import com.calrator.androidclient.activities.ConnectionActivity;
import com.calrator.androidclient.activities.MainActivity;
import com.calrator.androidclient.activities.SubscriptionActivity;
import com.calrator.androidclient.activities.intro.IntroActivity;
import com.calrator.androidclient.activities.welcome.WelcomeActivity;
import com.calrator.androidclient.net.models.RequestData;
import com.calrator.androidclient.net.models.login_logout.LogoutRequestData;
import com.calrator.androidclient.services.WifiMonitorService;
import com.calrator.androidclient.util.AppPreferences;
import com.calrator.androidstandaloneclient.R;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.math.BigInteger;
import java.security.MessageDigest;

import unnamed.ChangeMailDialog;
import unnamed.ChangePasswordDialog;
import unnamed.ForgotPasswordDialogFragment;
import unnamed.MessageDialog;
import unnamed.ProgressDialogFragment;
import unnamed.SignOutDialogFragment;
import stub.StubServer;

/** Welcome, sign in, register, forgot password, account screen and its dialogs, sign out, forced logout. */
public class AccountTest extends AppTestBase {

    @Test
    public void welcomeShowsSignInAndRegisterTabs() {
        // A plain ACTION_MAIN launch goes to the intro first; its skip button then hands over to
        // the welcome screen, which follow builds from the recorded intent.
        MainActivity main = Robolectric.buildActivity(MainActivity.class, new Intent(Intent.ACTION_MAIN)).setup().get();
        IntroActivity intro = follow(main, IntroActivity.class);
        intro.findViewById(R.id.intro_btn_skip).performClick();
        WelcomeActivity welcome = follow(intro, WelcomeActivity.class);
        TabLayout tabs = welcome.findViewById(R.id.welcome_tabs);
        ViewPager pager = welcome.findViewById(R.id.welcome_viewpager);
        // Two tabs are expected, sign-in at position 0 and register at position 1, and selecting a
        // tab moves the pager with it.
        assertEquals(2, tabs.getTabCount());
        assertEquals(welcome.getString(R.string.sign_in_button_title), tabs.getTabAt(0).getText().toString());
        assertEquals(welcome.getString(R.string.register), tabs.getTabAt(1).getText().toString());
        assertEquals(0, pager.getCurrentItem());
        tabs.getTabAt(1).select();
        assertEquals(1, pager.getCurrentItem());

        // The register extra on the starting intent is enough to open the pager on position 1
        // without any tap.
        WelcomeActivity register = Robolectric.buildActivity(WelcomeActivity.class,
                new Intent().putExtra("com.calrator.androidstandaloneclient.EXTRA_SHOW_SIGN_REGISTER", true)).setup().get();
        assertEquals(1, ((ViewPager) register.findViewById(R.id.welcome_viewpager)).getCurrentItem());
    }

    @Test
    public void signInShowsTheServersErrorThenOpensTheConnectionScreen() {
        server.addAccount("acct-alice", "acct-alice@example.org", "secret1");
        WelcomeActivity w = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        w.findViewById(R.id.welcome_fab).performClick();
        // An empty form is rejected before any request, since message only runs one looper pass.
        assertEquals(w.getString(R.string.login_or_password_is_empty), message(w));

        type(w, R.id.fragment_sign_in_et_login, "acct-alice");
        type(w, R.id.fragment_sign_in_et_password, "wrong-password");
        w.findViewById(R.id.welcome_fab).performClick();
        // Waiting for the progress fragment to go too makes sure the failed request has fully
        // ended before the password is typed again.
        waitFor(() -> "Wrong login or password".equals(message(w)) && !progressShown(w));
        // A rejected sign-in must not leave a session token behind.
        assertNull(loginStore().getSessionToken());

        type(w, R.id.fragment_sign_in_et_password, "secret1");
        w.findViewById(R.id.welcome_fab).performClick();
        waitFor(w::isFinishing);
        // nextStarted skips any other activity the app started on the way and fails if
        // ConnectionActivity never came.
        nextStarted(ConnectionActivity.class);
        assertNotNull(loginStore().getSessionToken());
        // Besides the token, the login of the last successful sign-in is kept, which the sign-out
        // test later sees prefilled.
        assertEquals("acct-alice", loginStore().getLastSuccessfulLogin());
    }

    @Test
    public void registerChecksTheFormThenCreatesTheAccount() {
        server.addAccount("acct-taken", "acct-taken@example.org", "secret1");
        WelcomeActivity w = Robolectric.buildActivity(WelcomeActivity.class,
                new Intent().putExtra("com.calrator.androidstandaloneclient.EXTRA_SHOW_SIGN_REGISTER", true)).setup().get();
        w.findViewById(R.id.welcome_fab).performClick();
        // The form checks run in order: empty fields, then a password of 4 characters (5 are
        // needed), then an address ending in "@"; each answer comes without a server round trip.
        assertEquals(w.getString(R.string.login_or_password_is_empty), message(w));
        type(w, R.id.fragment_register_et_username, "acct-bob");
        type(w, R.id.fragment_register_et_password, "abcd");
        w.findViewById(R.id.welcome_fab).performClick();
        assertEquals(w.getString(R.string.password_should_have_5_symbols), message(w));
        type(w, R.id.fragment_register_et_password, "abcde");
        type(w, R.id.fragment_register_et_mail, "acct-bob@");
        w.findViewById(R.id.welcome_fab).performClick();
        assertEquals(w.getString(R.string.email_is_incorrect), message(w));

        // A taken login with a fresh address reaches the server and is refused there, unlike the
        // local checks above.
        type(w, R.id.fragment_register_et_username, "acct-taken");
        type(w, R.id.fragment_register_et_mail, "acct-bob@example.org");
        w.findViewById(R.id.welcome_fab).performClick();
        waitFor(() -> "This login or e-mail is already registered".equals(message(w)) && !progressShown(w));

        type(w, R.id.fragment_register_et_username, "acct-bob");
        w.findViewById(R.id.welcome_fab).performClick();
        waitFor(w::isFinishing);
        nextStarted(ConnectionActivity.class);
        assertEquals("acct-bob@example.org", server.account("acct-bob").email);
        // The server stores the new password as the MD5 hex of "abcde", computed the same way by
        // md5 below.
        assertEquals(md5("abcde"), server.account("acct-bob").md5Password);
        // After registering, the app is signed in as the new login with a session token.
        assertEquals("acct-bob", loginStore().getWebLogin());
        assertNotNull(loginStore().getSessionToken());
    }

    @Test
    public void forgotPasswordSendsTheRecoveryRequest() {
        server.addAccount("acct-carol", "acct-carol@example.org", "secret1");
        WelcomeActivity w = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        w.findViewById(R.id.fragment_sign_in_ll_forgot_password).performClick();
        // One idle pass lets the dialog fragment's add transaction commit so the lookup by tag
        // finds it.
        waitFor(() -> true);
        DialogFragment d = dialog(w, ForgotPasswordDialogFragment.TAG);
        typeIn(d, R.id.dialog_forgot_et_email, "acct-carol");
        // "acct-carol" has no "@", so the dialog is refused locally with the incorrect-email
        // message.
        ok(d);
        assertEquals(w.getString(R.string.email_is_incorrect), message(w));

        typeIn(d, R.id.dialog_forgot_et_email, "nobody@example.org");
        ok(d);
        waitFor(() -> "No account with this e-mail".equals(message(w)) && !progressShown(w));
        // A server refusal leaves the recovery dialog open so another address can be typed into
        // the same fields.
        assertTrue(d.getDialog().isShowing());

        typeIn(d, R.id.dialog_forgot_et_email, "acct-carol@example.org");
        ok(d);
        waitFor(() -> w.getString(R.string.account_information_sent).equals(message(w)) && !progressShown(w));
        // Only a successful request removes the dialog fragment.
        assertNull(w.getSupportFragmentManager().findFragmentByTag(ForgotPasswordDialogFragment.TAG));
    }

    /** Nothing on the account screen refreshes the profile; the subscription screen's pull-to-refresh does. */
    @Test
    public void profileRefreshReachesTheAccountScreen() {
        signIn("acct-dave", "secret1");
        AccountActivity before = Robolectric.buildActivity(AccountActivity.class).setup().get();
        assertEquals("acct-dave@example.org", text(before, R.id.account_tv_mail));
        // With a new account both switches start checked while the server's stop flags are false,
        // so a switch shows the inverse of its stop flag.
        assertTrue(((SwitchCompat) before.findViewById(R.id.account_sw_system_notifications)).isChecked());
        assertTrue(((SwitchCompat) before.findViewById(R.id.account_sw_promo)).isChecked());

        StubServer.Account account = server.account("acct-dave");
        // The account object is shared with the stub server, which answers the app's requests
        // while the test runs; the three fields are changed under one lock so no answer sees only
        // part of the change.
        synchronized (server) {
            account.email = "acct-dave@example.net";
            account.stopMail = true;
            account.stopMailPromo = true;
        }
        SubscriptionActivity subscription = Robolectric.buildActivity(SubscriptionActivity.class).setup().get();
        subscription.onRefresh();
        // The refresh writes the new address into the login store; that store is what the next
        // AccountActivity reads.
        waitFor(() -> "acct-dave@example.net".equals(loginStore().getUserEmail()));

        // A fresh activity is built because the earlier one is not expected to pick up the change.
        AccountActivity after = Robolectric.buildActivity(AccountActivity.class).setup().get();
        assertEquals("acct-dave@example.net", text(after, R.id.account_tv_mail));
        assertFalse(((SwitchCompat) after.findViewById(R.id.account_sw_system_notifications)).isChecked());
        assertFalse(((SwitchCompat) after.findViewById(R.id.account_sw_promo)).isChecked());
    }

    @Test
    public void changeMailChecksTheFormThenStoresTheNewAddress() {
        signIn("acct-erin", "secret1");
        AccountActivity a = Robolectric.buildActivity(AccountActivity.class).setup().get();
        a.findViewById(R.id.account_ll_mail).performClick();
        waitFor(() -> true);
        DialogFragment d = dialog(a, ChangeMailDialog.TAG);
        ok(d);
        // The checks run in order: empty address, address without "@", password under 5
        // characters, each answered locally.
        assertEquals(a.getString(R.string.incorrect_email_hint), message(a));
        typeIn(d, R.id.dialog_change_mail_et_newmail, "acct-erin.example.net");
        ok(d);
        assertEquals(a.getString(R.string.email_is_incorrect), message(a));
        typeIn(d, R.id.dialog_change_mail_et_newmail, "acct-erin@example.net");
        typeIn(d, R.id.dialog_change_mail_et_pwd, "abcd");
        ok(d);
        assertEquals(a.getString(R.string.password_should_have_5_symbols), message(a));

        typeIn(d, R.id.dialog_change_mail_et_pwd, "not-my-password");
        ok(d);
        waitFor(() -> "Wrong password".equals(message(a)) && !progressShown(a));
        // After the server refused the wrong password the stored address is unchanged.
        assertEquals("acct-erin@example.org", server.account("acct-erin").email);

        typeIn(d, R.id.dialog_change_mail_et_pwd, "secret1");
        ok(d);
        waitFor(() -> a.getString(R.string.mail_successfully_changed).equals(message(a)) && !progressShown(a));
        assertEquals("acct-erin@example.net", server.account("acct-erin").email);
        // The same activity shows the new address without being rebuilt.
        assertEquals("acct-erin@example.net", text(a, R.id.account_tv_mail));
    }

    @Test
    public void changePasswordChecksTheFormThenRenewsTheSession() throws Exception {
        signIn("acct-frank", "secret1");
        String oldToken = loginStore().getSessionToken();
        AccountActivity a = Robolectric.buildActivity(AccountActivity.class).setup().get();
        a.findViewById(R.id.account_ll_change_pwd).performClick();
        waitFor(() -> true);
        DialogFragment d = dialog(a, ChangePasswordDialog.TAG);
        typeIn(d, R.id.dialog_change_pwd_et_new, "secret2");
        ok(d);
        // An empty old password is reported even though the new one is filled.
        assertEquals(a.getString(R.string.password_is_empty), message(a));
        typeIn(d, R.id.dialog_change_pwd_et_old, "secret1");
        typeIn(d, R.id.dialog_change_pwd_et_new, "abcd");
        ok(d);
        assertEquals(a.getString(R.string.password_should_have_5_symbols), message(a));

        typeIn(d, R.id.dialog_change_pwd_et_old, "not-my-password");
        typeIn(d, R.id.dialog_change_pwd_et_new, "secret2");
        ok(d);
        waitFor(() -> "Wrong password".equals(message(a)) && !progressShown(a));

        typeIn(d, R.id.dialog_change_pwd_et_old, "secret1");
        ok(d);
        waitFor(() -> a.getString(R.string.password_successfully_changed).equals(message(a)) && !progressShown(a));
        assertEquals(md5("secret2"), server.account("acct-frank").md5Password);
        // A successful change issues a new session token, and the call below proves the new token
        // is accepted.
        assertNotEquals(oldToken, loginStore().getSessionToken());
        assertTrue(api().fetchUserProfile(RequestData.generateRequestData(app())).execute().body().isSuccess());
    }

    @Test
    public void mailSwitchesSendBothFlags() {
        signIn("acct-gina", "secret1");
        AccountActivity a = Robolectric.buildActivity(AccountActivity.class).setup().get();
        SwitchCompat system = a.findViewById(R.id.account_sw_system_notifications);
        SwitchCompat promo = a.findViewById(R.id.account_sw_promo);
        system.performClick();
        waitFor(() -> server.account("acct-gina").stopMail && !progressShown(a));
        // The first tap sets only stopMail on the server and leaves the promo flag false.
        assertFalse(server.account("acct-gina").stopMailPromo);
        promo.performClick();
        waitFor(() -> server.account("acct-gina").stopMailPromo && !progressShown(a));
        // The second tap sends both flags, so stopMail set by the first tap stays true rather than
        // being reset.
        assertTrue(server.account("acct-gina").stopMail);
        assertTrue(loginStore().isStopEmailSubscription());
        assertTrue(loginStore().isStopEmailPromoSubscription());
        assertFalse(system.isChecked());
        assertFalse(promo.isChecked());
    }

    @Test
    public void signOutEndsTheSessionAndOpensTheSignInTab() throws Exception {
        signIn("acct-hank", "secret1");
        String token = loginStore().getSessionToken();
        AccountActivity a = Robolectric.buildActivity(AccountActivity.class).setup().get();
        a.findViewById(R.id.account_ll_sin_out).performClick();
        waitFor(() -> true);
        ((AlertDialog) dialog(a, SignOutDialogFragment.TAG).getDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(a::isFinishing);

        Intent next = nextStarted(WelcomeActivity.class);
        // The welcome screen is asked to open its sign-in tab.
        assertTrue(next.getBooleanExtra("com.calrator.androidstandaloneclient.EXTRA_SHOW_SIGN_IN", false));
        assertNull(loginStore().getSessionToken());
        assertWifiMonitorStopped();
        // The old token is dead on the server: a second logout with it is answered with error code
        // 108.
        assertEquals(108, api().logout(LogoutRequestData.createRequestData(app(), token)).execute().body().getError().getCode());
        WelcomeActivity w = Robolectric.buildActivity(WelcomeActivity.class, next).setup().get();
        assertEquals(0, ((ViewPager) w.findViewById(R.id.welcome_viewpager)).getCurrentItem());
        // The sign-in tab comes prefilled with the last successful login.
        assertEquals("acct-hank", text(w, R.id.fragment_sign_in_et_login));
    }

    /** The server ends the session (as a sign-out elsewhere does); the app's next call is answered with 108. */
    @Test
    public void anEndedSessionForcesSignOut() throws Exception {
        signIn("acct-ivan", "secret1");
        AccountActivity a = Robolectric.buildActivity(AccountActivity.class).setup().get();
        // The session is ended through the test's own API client while the app still holds the
        // token, so the app does not know yet.
        assertTrue(api().logout(LogoutRequestData.createRequestData(app(), loginStore().getSessionToken())).execute().body().isSuccess());

        ((SwitchCompat) a.findViewById(R.id.account_sw_promo)).performClick();
        waitFor(() -> loginStore().getSessionToken() == null);
        Intent next = nextStarted(WelcomeActivity.class);
        // Only the two task flags are masked out and compared, so the welcome screen must start a
        // new, cleared task whatever other flags it has.
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK,
                next.getFlags() & (Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK));
        assertWifiMonitorStopped();
        // The request refused for the ended session left the promo flag unchanged.
        assertFalse(server.account("acct-ivan").stopMailPromo);
    }

    // ---- helpers ----

    private AppPreferences.LoginStore loginStore() {
        return app().getAppComponent().loginStore();
    }

    private static void type(Activity a, int id, String value) {
        ((EditText) a.findViewById(id)).setText(value);
    }

    /**
     * Dialog fields live in the dialog's window, not the activity's, so they are looked up through
     * getDialog.
     */
    private static void typeIn(DialogFragment d, int id, String value) {
        ((EditText) d.getDialog().findViewById(id)).setText(value);
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private static DialogFragment dialog(FragmentActivity a, String tag) {
        DialogFragment d = (DialogFragment) a.getSupportFragmentManager().findFragmentByTag(tag);
        // The tag is the assertion message, so a missing dialog names which one was expected.
        assertNotNull(tag, d);
        return d;
    }

    /**
     * Taps the alert's positive button, then runs one looper pass so local checks and dialog
     * changes take effect.
     */
    private static void ok(DialogFragment d) {
        ((AlertDialog) d.getDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(() -> true);
    }

    /** The message of the alert the screen shows, or null. */
    private static String message(FragmentActivity a) {
        // One idle pass first, so a MessageDialog added by the last click is committed before the
        // lookup; it returns null while the fragment has no dialog yet.
        waitFor(() -> true);
        MessageDialog d = (MessageDialog) a.getSupportFragmentManager().findFragmentByTag(MessageDialog.TAG);
        if (d == null || d.getDialog() == null) {
            return null;
        }
        return ((TextView) d.getDialog().findViewById(android.R.id.message)).getText().toString();
    }

    private static boolean progressShown(FragmentActivity a) {
        return a.getSupportFragmentManager().findFragmentByTag(ProgressDialogFragment.TAG) != null;
    }

    /** The first activity started since the last look that is of the given class. */
    private Intent nextStarted(Class<? extends Activity> expected) {
        // Each recorded start is consumed as it is read, so activities before the match are
        // dropped and a later call only sees newer starts.
        for (Intent i = shadowOf(app()).getNextStartedActivity(); i != null; i = shadowOf(app()).getNextStartedActivity()) {
            if (expected.getName().equals(i.getComponent().getClassName())) {
                return i;
            }
        }
        throw new AssertionError("no " + expected.getSimpleName() + " started");
    }

    private void assertWifiMonitorStopped() {
        // Drains the recorded service stops the same way as nextStarted and fails if the Wi-Fi
        // monitor is not among them.
        for (Intent i = shadowOf(app()).getNextStoppedService(); i != null; i = shadowOf(app()).getNextStoppedService()) {
            if (WifiMonitorService.class.getName().equals(i.getComponent().getClassName())) {
                return;
            }
        }
        throw new AssertionError("the Wi-Fi monitor was not stopped");
    }

    private static String md5(String s) {
        try {
            // Signum 1 keeps the digest positive, and %032x pads it to 32 hex digits, so a digest
            // with leading zero bytes still gives the full-length string the server stores.
            return String.format("%032x", new BigInteger(1, MessageDigest.getInstance("MD5").digest(s.getBytes("UTF-8"))));
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }
}
