/*
 * Sends a password change for the stored web login, one request at a time. The outcome is posted
 * as a sticky PasswordChangeResultEvent on the default EventBus. pendingCall is the busy flag: it
 * is set before enqueueing and cleared in both callbacks, so further calls return false until the
 * callback has run. A reply with a result stores its session token; a reply without one posts
 * false.
 */
package unnamed;

import android.content.Context;

import com.core.androidclient.util.Logs;
import com.calrator.androidclient.net.models.BaseApiCallback;
import com.calrator.androidclient.net.models.BaseResponse;
import com.calrator.androidclient.net.models.change_password.PasswordChangeRequestData;
import com.calrator.androidclient.net.models.change_password.PasswordChangeResponse;
import com.calrator.androidclient.util.AppPreferences;

import org.greenrobot.eventbus.EventBus;

import retrofit2.Call;

public class PasswordChanger extends ApiClientBase {

    private AppPreferences.LoginStore sessionStore;
    private Call<PasswordChangeResponse> pendingCall;

    public PasswordChanger(Context context, ApiComponent api, AppPreferences.LoginStore sessionStore) {
        super(context, api);
        this.sessionStore = sessionStore;
    }

    /**
     * Returns true only when the request was enqueued; the actual result arrives only through the
     * event.
     */
    public boolean changePassword(String currentPassword, String newPassword) {
        if (pendingCall != null) {
            return false;
        }
        PasswordChangeRequestData requestData = PasswordChangeRequestData.createRequestData(
                getContext(), sessionStore.getWebLogin(), currentPassword, newPassword);
        pendingCall = getApi().getApiService().changePassword(requestData);
        enqueueRequest();
        return true;
    }

    private void enqueueRequest() {
        pendingCall.enqueue(new BaseApiCallback<PasswordChangeResponse>() {
            @Override
            public void onSuccess(PasswordChangeResponse response) {
                PasswordChangeResponse.ChangePasswordResult body = response.getResult();
                if (body != null) {
                    Logs.info(getClass(), "Change intent successfully sent");
                    // Replaces the stored session token with the one from the reply.
                    sessionStore.setSessionToken(body.getSession_token());
                    EventBus.getDefault().postSticky(new PasswordChangeResultEvent(true));
                } else {
                    Logs.error(getClass(), "Failed to sent request for change password");
                    EventBus.getDefault().postSticky(new PasswordChangeResultEvent(false));
                }
                // Cleared in either branch so that the next changePassword call can proceed.
                pendingCall = null;
            }

            @Override
            public void onFailed(BaseResponse.Error baseError, Throwable throwable) {
                String error = null;
                if (baseError != null) {
                    error = baseError.getDescription();
                }

                Logs.warning(getClass(), "Failed to sent request for change password");
                // The error is null when the failure carried only a throwable, because no error
                // object was available to describe it.
                EventBus.getDefault().postSticky(new PasswordChangeResultEvent(error));
                pendingCall = null;
            }
        });
    }
}
