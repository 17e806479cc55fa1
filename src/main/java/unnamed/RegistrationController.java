/*
 * Registers a new account. A reply with a result stores the subscription end, user id, login,
 * session token and test-access settings, then passes login and email to the tracker. The outcome
 * is a sticky RegistrationResultEvent: true, false when the reply has no result, or the error
 * description, which is null when only a throwable came back.
 */
package unnamed;

import android.content.Context;

import com.core.androidclient.util.Logs;
import com.core.androidclient.util.VpnPreferences;
import com.calrator.androidclient.net.models.BaseApiCallback;
import com.calrator.androidclient.net.models.BaseResponse;
import com.calrator.androidclient.net.models.registration.RegistrationRequestData;
import com.calrator.androidclient.net.models.registration.RegistrationResponse;
import com.calrator.androidclient.util.AppPreferences;

import org.greenrobot.eventbus.EventBus;

import retrofit2.Call;

public class RegistrationController extends ApiClientBase {

    private AppPreferences.LoginStore sessionStore;
    private Call<RegistrationResponse> pendingCall;
    private TrackerBroadcaster tracker;

    public RegistrationController(Context context, ApiComponent api, TrackerBroadcaster trackerBroadcaster, AppPreferences.LoginStore sessionStore) {
        super(context, api);
        this.tracker = trackerBroadcaster;
        this.sessionStore = sessionStore;
    }

    /**
     * Returns false while a registration is in flight. The callback keeps login and email: the
     * login becomes the stored web login, and both go to the trackers as name and e-mail.
     */
    public boolean register(final String username, final String password, final String email) {
        if (pendingCall != null) {
            return false;
        }

        // The password goes only into the request data; the callback never receives it.
        RegistrationRequestData data = RegistrationRequestData.createRequestData(getContext(), username, password, email);
        pendingCall = getApi().getApiService().register(data);
        enqueueRegistration(username, email);

        return true;
    }

    private void enqueueRegistration(final String login, final String email) {
        pendingCall.enqueue(new BaseApiCallback<RegistrationResponse>() {
            @Override
            public void onSuccess(RegistrationResponse response) {
                RegistrationResponse.RegistrationResult data = response.getResult();
                if (data != null) {
                    VpnPreferences.setSubscriptionValidTo(getContext(), data.getValid_to());
                    sessionStore.setUserId(data.getUserId());
                    // The login comes from the caller, not from the reply.
                    sessionStore.setWebLogin(login);
                    sessionStore.setSessionToken(data.getSessionToken());
                    sessionStore.setAllowTestAccess(data.isAllowTestAccess());
                    sessionStore.setTestAccessButtonLabel(data.getTestAccessButtonLabel());
                    tracker.setUserProperty(login, email);
                    EventBus.getDefault().postSticky(new RegistrationResultEvent(true));
                    Logs.info(getClass(), "Registered user successfully");
                } else {
                    EventBus.getDefault().postSticky(new RegistrationResultEvent(false));
                    Logs.warning(getClass(), "Registeration failed - no valid response from server");
                }

                // Cleared last in either path, which allows the next register call.
                pendingCall = null;
            }

            @Override
            public void onFailed(BaseResponse.Error baseError, Throwable throwable) {
                String error = null;
                if (baseError != null) {
                    error = baseError.getDescription();
                }

                Logs.warning(getClass(), "Failed result while register user");
                EventBus.getDefault().postSticky(new RegistrationResultEvent(error));
                pendingCall = null;
            }
        });
    }

}
