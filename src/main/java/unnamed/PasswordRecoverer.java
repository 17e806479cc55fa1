/*
 * Sends a password recovery request for a login, one at a time, and posts the outcome as a sticky
 * PasswordRecoveryResultEvent. pendingCall guards against overlapping requests and is cleared in
 * each callback. Success posts true without inspecting the response body; failure posts the
 * server's error description, or null when there is none.
 */
package unnamed;

import android.content.Context;

import com.core.androidclient.util.Logs;
import com.calrator.androidclient.net.models.BaseApiCallback;
import com.calrator.androidclient.net.models.BaseResponse;
import com.calrator.androidclient.net.models.forgot_password.PasswordForgotRequestData;
import com.calrator.androidclient.net.models.forgot_password.PasswordForgotResponse;

import org.greenrobot.eventbus.EventBus;

import retrofit2.Call;

public class PasswordRecoverer extends ApiClientBase {

    private Call<PasswordForgotResponse> pendingCall;

    public PasswordRecoverer(Context context, ApiComponent api) {
        super(context, api);
    }

    /**
     * Returns false without sending anything while an earlier request is still pending.
     */
    public boolean recoverPassword(String login) {
        if (pendingCall != null) {
            return false;
        }
        PasswordForgotRequestData requestData = PasswordForgotRequestData.createRequestData(getContext(), login);
        pendingCall = getApi().getApiService().recoverPassword(requestData);

        pendingCall.enqueue(new BaseApiCallback<PasswordForgotResponse>() {
            @Override
            public void onSuccess(PasswordForgotResponse response) {
                Logs.info(getClass(), "Recover intent successfully sent");
                EventBus.getDefault().postSticky(new PasswordRecoveryResultEvent(true));
                pendingCall = null;
            }

            @Override
            public void onFailed(BaseResponse.Error baseError, Throwable throwable) {
                String error = null;
                if (baseError != null) {
                    error = baseError.getDescription();
                }

                Logs.warning(getClass(), "Failed to sent request for recovering password");
                // The event is sticky, so a screen that subscribes after the reply still receives
                // it.
                EventBus.getDefault().postSticky(new PasswordRecoveryResultEvent(error));
                pendingCall = null;
            }
        });
        return true;
    }

}
