/*
 * Sends a login request for a user name and password and turns the reply into a sticky
 * LoginResultEvent on the default EventBus. login builds the request, stores the pending Call in
 * loginCall and enqueues it; while that field is non-null, further login calls are refused. When a
 * reply carries a result, the session data is written to userPrefs and VpnPreferences and the
 * tracker and billingController are notified, and only then is the success event posted. Both
 * callbacks reset loginCall so that the next attempt can start.
 */
package unnamed;

import android.content.Context;

import com.core.androidclient.util.Logs;
import com.core.androidclient.util.VpnPreferences;
import com.calrator.androidclient.net.models.BaseApiCallback;
import com.calrator.androidclient.net.models.BaseResponse;
import com.calrator.androidclient.net.models.login_logout.LoginRequestData;
import com.calrator.androidclient.net.models.login_logout.LoginResponse;
import com.calrator.androidclient.util.AppPreferences;

import org.greenrobot.eventbus.EventBus;

import retrofit2.Call;

public class LoginController extends ApiClientBase {

    /**
     * Non-null from the moment a request is created until one of its callbacks runs; it is the
     * only guard against two overlapping logins.
     */
    private Call<LoginResponse> loginCall;

    private BillingController billingController;
    private AppPreferences.LoginStore userPrefs;
    private TrackerBroadcaster tracker;

    public LoginController(Context context, ApiComponent apiComponent, TrackerBroadcaster sessionTracker,
                           BillingController billingController, AppPreferences.LoginStore userAuthPrefs)
    {
        super(context, apiComponent);
        this.tracker = sessionTracker;
        this.billingController = billingController;
        this.userPrefs = userAuthPrefs;
    }

    /**
     * Returns true when a request was sent and false when one is still pending. In the false case
     * the arguments are dropped, not queued, and no LoginResultEvent is posted for them.
     */
    public boolean login(final String login, String password) {
        boolean canCall = false;

        if (loginCall == null) {
            LoginRequestData requestData = LoginRequestData.createRequestData(getContext(), login, password);
            loginCall = getApi().getApiService()
                    .login(requestData);
            // enqueueLogin reads loginCall, so the field must be assigned before this call.
            enqueueLogin(login);
            canCall = true;
        }

        return canCall;
    }

    private void enqueueLogin(final String login) {
        loginCall.enqueue(new BaseApiCallback<LoginResponse>() {
            @Override
            public void onSuccess(LoginResponse response) {
                LoginResponse.LoginResult loginResult = response.getResult();
                // A successful response without a result stores nothing and is reported as a
                // failed LoginResultEvent.
                if (loginResult != null) {
                    VpnPreferences.setSubscriptionValidTo(LoginController.this.getContext(), loginResult.getValidTo());
                    // The login string passed to login() is stored, not a value taken from the
                    // response.
                    userPrefs.setLastSuccessfulLogin(login);
                    userPrefs.setUserId(loginResult.getUserId());
                    userPrefs.setUserEmail(loginResult.getUserEmail());
                    userPrefs.setWebLogin(loginResult.getWebLogin());
                    userPrefs.setSessionToken(loginResult.getSession_token());
                    userPrefs.setAllowTestAccess(loginResult.isTestModeAllowed());
                    userPrefs.setTestAccessButtonLabel(loginResult.getTestAccessButtonLabel());

                    tracker.setUserProperty(loginResult.getWebLogin(), null);
                    billingController.loadProductsFromServer();

                    Logs.info(getClass(), "User logged in successfully");
                    EventBus.getDefault()
                            .postSticky(new LoginResultEvent(true));
                }
                else {
                    EventBus.getDefault()
                            .postSticky(new LoginResultEvent(false));

                    Logs.warning(getClass(), "Login failed - no valid response from server");
                }

                loginCall = null;
            }

            @Override
            public void onFailed(BaseResponse.Error error, Throwable throwable) {
                // A missing error object yields a null message, which LoginResultEvent receives as
                // is; the throwable is neither logged nor forwarded.
                String message = error != null ? error.getDescription() : null;
                Logs.warning(getClass(), "Failed login");
                EventBus.getDefault()
                        .postSticky(new LoginResultEvent(message));

                loginCall = null;
            }
        });
    }
}
