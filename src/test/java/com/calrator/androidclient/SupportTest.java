/*
 * Exercises support features against the shared test server: feedback tickets and form checks, the
 * email fallback with its log attachment served through the FileProvider, help links, the
 * size-rolled log file, deep links, push notifications and push-token registration, and
 * registration analytics. Screens are built with Robolectric and driven by clicks; tap clicks and
 * then calls waitFor, started collects and consumes every activity start queued on both the
 * screen's and the application's shadow, and message reads a MessageDialog's text by fragment tag.
 * Results are checked in the server's records, started intents, files on disk, the notification
 * manager and the log.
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
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.OpenableColumns;
import android.support.v4.app.FragmentManager;
import android.support.v7.app.AlertDialog;
import android.util.Base64;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.calrator.androidclient.activities.AccountActivity;
import com.calrator.androidclient.activities.ConnectionActivity;
import com.calrator.androidclient.activities.DeepLinkActivity;
import com.calrator.androidclient.activities.FeedbackActivity;
import com.calrator.androidclient.activities.HelpSupportActivity;
import com.calrator.androidclient.activities.MainActivity;
import com.calrator.androidclient.activities.ServersActivity;
import com.calrator.androidclient.activities.welcome.WelcomeActivity;
import com.calrator.androidclient.firebase.FirebaseRemoteConfigHelper;
import com.calrator.androidclient.push_messaging.firebase.VpnFirebaseMessagingService;
import com.calrator.androidclient.util.AppPreferences.PushRegistrationStore;
import com.calrator.androidstandaloneclient.R;
import com.core.androidclient.util.Logs;
import com.fasterxml.jackson.databind.JsonNode;
import com.google.firebase.messaging.RemoteMessage;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import java.io.File;
import java.io.IOException;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;
import unnamed.LogFiles;
import unnamed.MessageDialog;
import unnamed.NetworkComponent;
import unnamed.SignOutDialogFragment;

public class SupportTest extends AppTestBase {
    /**
     * The notification's open intent must carry this action, and the manifest must route it to
     * MainActivity.
     */
    private static final String START_FEEDBACK = "com.calrator.androidstandaloneclient.ACTION_START_FEEDBACK";
    /**
     * Push notifications are looked up in the notification manager under this id.
     */
    private static final int MESSAGES_ID = 3;

    /**
     * Null when no MessageDialog is shown or its dialog is not built yet, so waitFor conditions
     * can call equals on a resource string safely.
     */
    private static String message(FragmentManager fm) {
        MessageDialog d = (MessageDialog) fm.findFragmentByTag(MessageDialog.TAG);
        return d == null || d.getDialog() == null ? null
                : ((TextView) d.getDialog().findViewById(android.R.id.message)).getText().toString();
    }

    private static void tap(Activity a, int id) {
        a.findViewById(id).performClick();
        waitFor(() -> true);
    }

    /** Every activity the given screen or the application asked for since the last call. */
    private List<Intent> started(Activity from) {
        // The screen's queue is drained first, then the application's; each call consumes both, so
        // a later call sees only newer starts.
        List<Intent> all = new ArrayList<>();
        for (Intent i = shadowOf(from).getNextStartedActivity(); i != null; i = shadowOf(from).getNextStartedActivity()) all.add(i);
        for (Intent i = shadowOf(app()).getNextStartedActivity(); i != null; i = shadowOf(app()).getNextStartedActivity()) all.add(i);
        return all;
    }

    private Intent started(Activity from, Class<?> screen) {
        // Returns the first start of the given class or null; non-matching starts are consumed too
        // and lost to later calls.
        return started(from).stream().filter(i -> name(i).equals(screen.getName())).findFirst().orElse(null);
    }

    private static String name(Intent intent) {
        // Implicit intents have no component; an empty name keeps the comparison from throwing.
        return intent.getComponent() == null ? "" : intent.getComponent().getClassName();
    }

    /**
     * Spinner positions map to categories: position 2 is sent as the connection-problem topic and
     * 3 as the other-problem one, as the ticket and mail tests check.
     */
    private FeedbackActivity feedbackAbout(int category, String question) {
        FeedbackActivity f = Robolectric.buildActivity(FeedbackActivity.class).setup().get();
        ((Spinner) f.findViewById(R.id.feedback_sp_category)).setSelection(category);
        ((EditText) f.findViewById(R.id.feedback_et_question)).setText(question);
        return f;
    }

    /**
     * A missing or unreadable file reads as empty, so polling can start before the log file
     * exists.
     */
    private static String read(File file) {
        try {
            return new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
        } catch (IOException e) {
            return "";
        }
    }

    @Test
    public void feedbackTicketReachesTheServerWithSystemInfoLogsAndScreenshot() throws Exception {
        signIn("ticketuser", "secret1");
        // The count before lets the test find exactly its own new ticket.
        int before = server.tickets().size();
        FeedbackActivity f = feedbackAbout(2, "It does not connect");

        tap(f, R.id.feedback_btn_add_screenshot);
        // Adding a screenshot asks the system document picker for a result.
        Intent pick = shadowOf(f).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_OPEN_DOCUMENT, pick.getAction());
        // An 8 by 8 PNG written to the cache directory is returned as the picked document.
        File png = new File(f.getCacheDir(), "shot.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        shadowOf(f).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(png)));

        // A second tap while the first is being sent sends nothing more.
        f.findViewById(R.id.feedback_fab).performClick();
        tap(f, R.id.feedback_fab);
        // The success message only appears after the server answered.
        waitFor(() -> f.getString(R.string.your_question_was_successfully_submitted).equals(message(f.getSupportFragmentManager())));
        List<JsonNode> tickets = server.tickets();
        // Exactly one ticket despite the two taps.
        assertEquals(before + 1, tickets.size());
        JsonNode ticket = tickets.get(before);
        assertEquals(f.getString(R.string.problem_connection), ticket.path("topic").asText());
        assertEquals("ticketuser@example.org", ticket.path("email").asText());
        assertEquals("ticketuser", ticket.path("user").asText());
        // The question text is followed by a dashed separator and the system information.
        assertTrue(ticket.path("question").asText().startsWith("It does not connect\n-----------\nSystem information"));
        // verbose_logs is base64; decoded, it holds the log file's name and the line logged when
        // file logging was set up.
        String logs = new String(Base64.decode(ticket.path("verbose_logs").asText(), Base64.DEFAULT), StandardCharsets.UTF_8);
        assertTrue(logs.contains("File - " + LogFiles.getLogFile(f).getName()));
        assertTrue(logs.contains("Logs configured, file to save: " + LogFiles.getLogFile(f).getAbsolutePath()));
        // The screenshot field decodes to a non-empty byte array.
        assertTrue(Base64.decode(ticket.path("screenshot").asText(), Base64.DEFAULT).length > 0);

        MessageDialog sent = (MessageDialog) f.getSupportFragmentManager().findFragmentByTag(MessageDialog.TAG);
        ((AlertDialog) sent.getDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(() -> true);
        assertNotNull(started(f, ConnectionActivity.class));
    }

    @Test
    public void feedbackFormStopsAtEachMistakeAndSendsNothing() {
        signIn("formuser", "secret1");
        int before = server.tickets().size();
        FeedbackActivity f = Robolectric.buildActivity(FeedbackActivity.class).setup().get();
        tap(f, R.id.feedback_fab);
        // Checks run in a fixed order, one message per tap, category first.
        assertEquals(f.getString(R.string.please_select_category_of_request), message(f.getSupportFragmentManager()));

        ((Spinner) f.findViewById(R.id.feedback_sp_category)).setSelection(0);
        tap(f, R.id.feedback_fab);
        // With a category chosen, an empty question is the next error.
        assertEquals(f.getString(R.string.feedback_error_description), message(f.getSupportFragmentManager()));

        ((EditText) f.findViewById(R.id.feedback_et_question)).setText("Where is my receipt?");
        EditText email = f.findViewById(R.id.feedback_et_email);
        // The email field is cleared because it comes prefilled for a signed-in user; the ticket
        // test sends the account's address without typing one.
        email.setText("");
        tap(f, R.id.feedback_fab);
        assertEquals(f.getString(R.string.error_empty_email), message(f.getSupportFragmentManager()));

        email.setText("formuser.example.org");
        tap(f, R.id.feedback_fab);
        // A text without @ fails the address check; no tap in this test reached the server.
        assertEquals(f.getString(R.string.email_is_incorrect), message(f.getSupportFragmentManager()));
        assertEquals(before, server.tickets().size());
    }

    @Test
    public void refusedTicketOffersMailWithTheLogThroughTheFileProvider() throws Exception {
        signIn("mailuser", "secret1");
        // The mail fallback is offered only when remote config allows it, so the test waits for
        // that flag.
        waitFor(() -> FirebaseRemoteConfigHelper.INSTANCE.getAllowContactSupportViaEmail());
        ComponentName mailApp = new ComponentName("org.example.mail", "org.example.mail.Compose");
        // A compose activity is registered so the mail intents resolve to something.
        shadowOf(app().getPackageManager()).addActivityIfNotPresent(mailApp);
        IntentFilter mailto = new IntentFilter(Intent.ACTION_SENDTO);
        mailto.addDataScheme("mailto");
        // Android resolves the send intent by its mailto: selector; Robolectric resolves the send intent itself.
        IntentFilter share = new IntentFilter(Intent.ACTION_SEND);
        for (IntentFilter filter : new IntentFilter[]{mailto, share}) {
            filter.addCategory(Intent.CATEGORY_DEFAULT);
            shadowOf(app().getPackageManager()).addIntentFilterForActivity(mailApp, filter);
        }
        // The server no longer knows the session this device holds, so it refuses the ticket.
        app().getAppComponent().loginStore().setSessionToken("expired-session");

        FeedbackActivity f = feedbackAbout(3, "Please call me back");
        tap(f, R.id.feedback_fab);
        // The refusal dialog's message ends with the text offering email.
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog
                && ((TextView) ShadowDialog.getLatestDialog().findViewById(android.R.id.message)).getText().toString()
                .endsWith(f.getString(R.string.send_feedback_via_email_additional_message)));
        Dialog failed = ShadowDialog.getLatestDialog();
        ((AlertDialog) failed).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();

        List<Intent> mail = new ArrayList<>();
        // started consumes what it reads, so starts are collected across polls; the send intent is
        // the one with a selector.
        waitFor(() -> {
            started(f).stream().filter(i -> i.getSelector() != null).forEach(mail::add);
            return !mail.isEmpty();
        });
        Intent send = mail.get(0);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        // The mailto: selector is what Android resolves the send against.
        assertEquals(Uri.parse("mailto:"), send.getSelector().getData());
        assertEquals("support@localhost", send.getStringArrayExtra(Intent.EXTRA_EMAIL)[0]);
        assertEquals(f.getString(R.string.problem_other), send.getStringExtra(Intent.EXTRA_SUBJECT));
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).startsWith("Please call me back\n--------- Technical information"));
        // The mail app needs the read grant to open the content URI.
        assertTrue((send.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
        Uri log = send.getParcelableExtra(Intent.EXTRA_STREAM);
        // The attachment goes out as a content URI of the app's provider, not a file path.
        assertEquals("content://com.calrator.androidstandaloneclient.provider/feedback_attachments/verbose_log.txt", log.toString());
        // Its backing file lies in a hidden folder of the external cache and holds the log file's
        // name.
        File attached = new File(app().getExternalCacheDir(), ".feedback_attachments/verbose_log.txt");
        assertTrue(read(attached).contains("File - " + LogFiles.getLogFile(f).getName()));
        // Queried through the provider, the reported size equals the file's length on disk.
        try (Cursor c = app().getContentResolver().query(log, null, null, null, null)) {
            assertTrue(c.moveToFirst());
            assertEquals(attached.length(), c.getLong(c.getColumnIndex(OpenableColumns.SIZE)));
        }
    }

    @Test
    public void helpOpensFaqAndWebSupportAndLeadsToTheFeedbackScreen() {
        HelpSupportActivity h = Robolectric.buildActivity(HelpSupportActivity.class).setup().get();
        // Each tap starts one view intent, so the first drained start is the link just opened.
        tap(h, R.id.help_support_ll_faq);
        Intent faq = started(h).get(0);
        assertEquals(Intent.ACTION_VIEW, faq.getAction());
        assertEquals(Uri.parse(h.getString(R.string.help_support_link_web_faq)), faq.getData());
        tap(h, R.id.help_support_ll_web_support);
        Intent web = started(h).get(0);
        assertEquals(Intent.ACTION_VIEW, web.getAction());
        assertEquals(Uri.parse(h.getString(R.string.help_support_link_web_support)), web.getData());
        tap(h, R.id.help_support_ll_send_to_support);
        // The send-to-support row leads to the feedback form with its send button shown.
        FeedbackActivity f = follow(h, FeedbackActivity.class);
        assertTrue(f.findViewById(R.id.feedback_fab).isShown());
    }

    @Test
    public void appLogsLandInTheLogFileWhichRollsBySize() throws Exception {
        File log = LogFiles.getLogFile(app());
        // A rolled log keeps the same path plus .bak; none exists at the start.
        File rolled = new File(log.getPath() + ".bak");
        assertFalse(rolled.exists());
        Logs.info(SupportTest.class, "first entry");
        // The file printer writes on its own thread.
        waitFor(() -> read(log).contains("first entry"));
        // Entries carry the level letter and class tag before a bracket.
        assertTrue(read(log).contains("I/SupportTest: ["));

        // A line of 1000 x characters.
        String filler = new String(new char[1000]).replace('\0', 'x');
        // At most 200 writes, about 200 KB of filler, are made; each waits for the file to grow or
        // roll so writes don't outrun the printer thread.
        for (int i = 0; i < 200 && !rolled.exists(); i++) {
            long length = log.length();
            Logs.debug(SupportTest.class, filler);
            waitFor(() -> rolled.exists() || log.length() > length);
        }
        // 100 × 1024 = 102,400 bytes: the rolled file holds at least that, and the old content,
        // first entry included, moved there.
        assertTrue(rolled.length() >= 100 * 1024);
        assertTrue(read(rolled).contains("first entry"));
        assertFalse(read(log).contains("first entry"));
        // The fresh log holds under 2000 bytes, about one filler entry, since the roll.
        assertTrue(log.length() < 2 * filler.length());

        // The API client logs a request body of 1000 characters, 998 once trimmed, and still sends it.
        String json = "[" + new String(new char[497]).replace("\0", "0,") + "10]\n\n";
        ((NetworkComponent) app().getAppComponent().profileFetcher().getApi()).getClient()
                .newCall(new Request.Builder().url("https://api.backend.example/api-v1/get_vpn_settings.php")
                        .post(RequestBody.create(MediaType.parse("application/json"), json)).build()).execute().close();
    }

    @Test
    public void serversLinkOpensTheConnectionScreenThenTheServers() {
        Uri link = Uri.parse("vpnclient://deeplink?deeplink=servers");
        Intent view = new Intent(Intent.ACTION_VIEW, link).addCategory(Intent.CATEGORY_BROWSABLE);
        assertEquals(DeepLinkActivity.class.getName(), app().getPackageManager().resolveActivity(view, 0).activityInfo.name);

        // setClass gives Robolectric an explicit target to build.
        DeepLinkActivity d = Robolectric.buildActivity(DeepLinkActivity.class, view.setClass(app(), DeepLinkActivity.class)).setup().get();
        waitFor(d::isFinishing);
        Map<String, Intent> stack = new HashMap<>();
        // Starts are keyed by class name, so the two entries are two distinct screens.
        started(d).forEach(i -> stack.put(name(i), i));
        assertEquals(2, stack.size());
        // The task is rebuilt from the connection screen up to the servers screen, which gets the link.
        Intent root = stack.get(ConnectionActivity.class.getName());
        // Only the root clears the task; the servers screen is stacked on it and gets the link as
        // an extra.
        assertTrue((root.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0);
        Intent top = stack.get(ServersActivity.class.getName());
        assertEquals(0, top.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK);
        assertEquals(link, top.getParcelableExtra(DeepLinkActivity.EXTRA_DEEPLINK));
    }

    @Test
    public void unknownOrIncompleteLinksOpenTheMainScreen() {
        // The intro flag is cleared so a user who is not signed in lands on the welcome screen.
        app().getAppComponent().settings().setNeedShowIntro(false);
        // One link names an unknown screen, the other lacks the deeplink parameter; both fall
        // back.
        for (String link : new String[]{"vpnclient://deeplink?deeplink=nowhere", "vpnclient://deeplink?screen=servers"}) {
            Intent view = new Intent(Intent.ACTION_VIEW, Uri.parse(link)).setClass(app(), DeepLinkActivity.class);
            DeepLinkActivity d = Robolectric.buildActivity(DeepLinkActivity.class, view).setup().get();
            waitFor(d::isFinishing);
            assertNotNull(link, started(d, WelcomeActivity.class));
        }
    }

    @Test
    public void feedbackPushPostsANotificationThatOpensTheFeedbackScreen() {
        signIn("pushuser", "secret1");
        Robolectric.setupService(VpnFirebaseMessagingService.class)
                .onMessageReceived(new RemoteMessage(Map.of("type", "warning", "code", "300", "message", "raw"), null));
        Notification n = shadowOf(app().getSystemService(NotificationManager.class)).getNotification(MESSAGES_ID);
        // Title and body come from the string resources for code 300.
        assertEquals(app().getString(R.string.msg_title_300), shadowOf(n).getContentTitle().toString());
        assertEquals(app().getString(R.string.msg_body_300), shadowOf(n).getContentText().toString());
        assertEquals(R.drawable.ic_notification_warning, n.getSmallIcon().getResId());

        Intent open = shadowOf(n.contentIntent).getSavedIntent();
        assertEquals(START_FEEDBACK, open.getAction());
        // The open intent has no class; the manifest resolves its action to MainActivity, which is
        // then built with it.
        String target = app().getPackageManager().resolveActivity(open, 0).activityInfo.name;
        assertEquals(MainActivity.class.getName(), target);
        MainActivity main = Robolectric.buildActivity(MainActivity.class, new Intent(open).setClassName(app(), target)).setup().get();
        // Signed in, MainActivity leads to the connection screen, which then opens the feedback
        // form.
        ConnectionActivity c = follow(main, ConnectionActivity.class);
        assertNotNull(started(c, FeedbackActivity.class));
    }

    @Test
    public void silentPushPostsNothingAndAPlainMessageShowsItsOwnText() {
        NotificationManager nm = app().getSystemService(NotificationManager.class);
        VpnFirebaseMessagingService service = Robolectric.setupService(VpnFirebaseMessagingService.class);
        // A silent push posts nothing.
        service.onMessageReceived(new RemoteMessage(Map.of("type", "silent_push", "code", "100"), null));
        assertNull(shadowOf(nm).getNotification(MESSAGES_ID));
        // Data the handler does not take, and no notification part.
        service.onMessageReceived(new RemoteMessage(Map.of("note", "hello"), null));
        assertNull(shadowOf(nm).getNotification(MESSAGES_ID));

        // A message with only a notification part shows its own title and text and opens
        // MainActivity.
        service.onMessageReceived(new RemoteMessage(null, new RemoteMessage.Notification("Maintenance", "Back at noon")));
        Notification n = shadowOf(nm).getNotification(MESSAGES_ID);
        assertEquals("Maintenance", shadowOf(n).getContentTitle().toString());
        assertEquals("Back at noon", shadowOf(n).getContentText().toString());
        assertEquals(MainActivity.class.getName(), name(shadowOf(n.contentIntent).getSavedIntent()));
    }

    @Test
    public void launchRegistersThePushTokenAndSignOutDropsIt() {
        signIn("tokenuser", "secret1");
        Robolectric.buildActivity(MainActivity.class, new Intent(Intent.ACTION_MAIN)).setup();
        // Launching fetches a push token and registers it with the server; the stored token is
        // empty until then.
        waitFor(() -> !PushRegistrationStore.getFcmRegId(app()).isEmpty());
        String token = PushRegistrationStore.getFcmRegId(app());
        assertTrue(server.pushTokens().contains(token));

        AccountActivity a = Robolectric.buildActivity(AccountActivity.class).setup().get();
        // Sign-out through its confirmation dialog clears the stored token.
        tap(a, R.id.account_ll_sin_out);
        SignOutDialogFragment signOut = (SignOutDialogFragment) a.getSupportFragmentManager().findFragmentByTag(SignOutDialogFragment.TAG);
        ((AlertDialog) signOut.getDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(() -> PushRegistrationStore.getFcmRegId(app()).isEmpty());

        // The next launch gets a different token and registers it too.
        Robolectric.buildActivity(MainActivity.class, new Intent(Intent.ACTION_MAIN)).setup();
        waitFor(() -> !PushRegistrationStore.getFcmRegId(app()).isEmpty());
        String next = PushRegistrationStore.getFcmRegId(app());
        assertNotEquals(token, next);
        assertTrue(server.pushTokens().contains(next));
    }

    @Test
    public void registrationIsTrackedThroughTheBroadcaster() {
        // The extra opens the welcome screen on the registration form.
        WelcomeActivity w = Robolectric.buildActivity(WelcomeActivity.class,
                new Intent().putExtra("com.calrator.androidstandaloneclient.EXTRA_SHOW_SIGN_REGISTER", true)).setup().get();
        ((EditText) w.findViewById(R.id.fragment_register_et_username)).setText("trackeduser");
        ((EditText) w.findViewById(R.id.fragment_register_et_password)).setText("secret1");
        ((EditText) w.findViewById(R.id.fragment_register_et_mail)).setText("trackeduser@example.org");
        w.findViewById(R.id.welcome_fab).performClick();
        // The screen finishes after a successful registration.
        waitFor(w::isFinishing);
        // Robolectric's ShadowLog captures the analytics tracker's log lines, where the
        // registration event must appear.
        assertTrue(ShadowLog.getLogsForTag("GoogleAnalytics").stream()
                .anyMatch(l -> l.msg.contains("category=registration") && l.msg.contains("action=REGISTERED")));
    }
}
