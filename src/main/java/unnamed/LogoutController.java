/*
 * Sends a logout request carrying the stored session token and reports the outcome as a sticky
 * LogoutResultEvent on the default EventBus. logoutCall holds the pending request, so logout
 * returns false without sending while one is in flight, and each callback clears the field so
 * another logout can start.
 */
package unnamed;

import android.content.Context;

import com.core.androidclient.util.Logs;
import com.calrator.androidclient.net.models.BaseApiCallback;
import com.calrator.androidclient.net.models.BaseResponse;
import com.calrator.androidclient.net.models.login_logout.LogoutRequestData;
import com.calrator.androidclient.net.models.login_logout.LogoutResponse;
import com.calrator.androidclient.util.AppPreferences;

import org.greenrobot.eventbus.EventBus;

import retrofit2.Call;

public class LogoutController extends ApiClientBase {

    private Call<LogoutResponse> logoutCall;

    private AppPreferences.LoginStore userPrefs;

    public LogoutController(Context context, ApiComponent apiComponent, AppPreferences.LoginStore userPrefs) {
        super(context, apiComponent);
        this.userPrefs = userPrefs;
    }

    public boolean logout() {
        boolean canCall = false;

        if (logoutCall == null) {
            // The token is read at call time; the success path leaves it, and every other value in
            // userPrefs, unchanged and only posts the event.
            String sessionToken = userPrefs.getSessionToken();
            LogoutRequestData requestData = LogoutRequestData.createRequestData(getContext(), sessionToken);
            logoutCall = getApi().getApiService()
                    .logout(requestData);
            enqueueLogout();
            canCall = true;
        }

        return canCall;
    }

    private void enqueueLogout() {
        logoutCall.enqueue(new BaseApiCallback<LogoutResponse>() {
            @Override
            public void onSuccess(LogoutResponse response) {
                Logs.info(getClass(), "User successfully logged out");
                EventBus.getDefault()
                        .postSticky(new LogoutResultEvent(true));

                logoutCall = null;
            }

            @Override
            public void onFailed(BaseResponse.Error error, Throwable throwable) {
                // The throwable is neither logged nor forwarded; only the error description, or
                // null when there is no error object, reaches the event.
                String message = error != null ? error.getDescription() : null;
                Logs.warning(getClass(), "Failed logout user");
                EventBus.getDefault()
                        .postSticky(new LogoutResultEvent(message));

                logoutCall = null;
            }
        });
    }
}
