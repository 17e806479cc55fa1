package com.calrator.androidclient;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.provider.Settings;
import android.widget.EditText;

import com.calrator.androidclient.activities.welcome.WelcomeActivity;
import com.calrator.androidstandaloneclient.R;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.lang.reflect.Field;
import java.util.function.BooleanSupplier;

import stub.StubServer;
import unnamed.ApiService;

/**
 * Runs the app as its manifest declares it, against the stub server on this machine's port 443, where
 * stubs/hosts sends the API names.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
    protected static final StubServer server = startServer();

    private static StubServer startServer() {
        try {
            StubServer started = StubServer.start(443);
            System.setProperty("stub.server", "127.0.0.1:" + started.port());
            return started;
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    protected VPNShieldApplication app() {
        return (VPNShieldApplication) RuntimeEnvironment.getApplication();
    }

    /**
     * A device has an Android ID, and unbinding a service does not call onServiceDisconnected on it;
     * Robolectric differs in both unless told.
     */
    @Before
    public void behaveLikeADevice() {
        Settings.Secure.putString(app().getContentResolver(), Settings.Secure.ANDROID_ID, "5f2b7c1d9e0a4b36");
        shadowOf(app()).setUnbindServiceCallsOnServiceDisconnected(false);
    }

    /** The app's own API client, standing in for a second device of the same user. */
    protected ApiService api() {
        return app().getAppComponent().profileFetcher().getApi().getApiService();
    }

    /** Makes an account on the server and signs in with it through the welcome screen. */
    protected WelcomeActivity signIn(String login, String password) {
        server.addAccount(login, login + "@example.org", password);
        return signInAs(login, password);
    }

    /** Signs in with an account the server already has, through the welcome screen. */
    protected WelcomeActivity signInAs(String login, String password) {
        WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        ((EditText) welcome.findViewById(R.id.fragment_sign_in_et_login)).setText(login);
        ((EditText) welcome.findViewById(R.id.fragment_sign_in_et_password)).setText(password);
        welcome.findViewById(R.id.welcome_fab).performClick();
        waitFor(welcome::isFinishing);
        return welcome;
    }

    /** Runs the main looper until the condition holds, letting background work (HTTP, engines) finish. */
    protected static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 15000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** Runs the services the app asked to start, as Android would; Robolectric only records the requests. */
    @SuppressWarnings("unchecked")
    protected static void runStartedServices() throws ClassNotFoundException {
        Intent intent;
        while ((intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null) {
            Class<? extends android.app.Service> service = (Class<? extends android.app.Service>)
                    Class.forName(intent.getComponent().getClassName());
            Robolectric.buildService(service, intent).create().startCommand(0, 1);
        }
    }

    /** Starts the activity the given one asked to open, as Android would. */
    protected static <T extends Activity> T follow(Activity from, Class<T> expected) {
        Intent next = shadowOf(from).getNextStartedActivity();
        if (next == null) {
            next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        }
        if (next == null || !expected.getName().equals(next.getComponent().getClassName())) {
            throw new AssertionError("expected " + expected.getSimpleName() + " but got " + next);
        }
        ActivityController<T> controller = Robolectric.buildActivity(expected, next).setup();
        waitFor(() -> true);
        return controller.get();
    }

    /** The default bus outlives one test's Application; each test starts with a fresh one. */
    @After
    public void resetEventBus() throws Exception {
        Field instance = EventBus.class.getDeclaredField("defaultInstance");
        instance.setAccessible(true);
        instance.set(null, null);
    }
}
