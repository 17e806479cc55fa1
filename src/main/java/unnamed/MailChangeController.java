/*
 * Asks the server to change the account email, given the new address and the password, and reports
 * the result as a sticky MailChangeResultEvent. mailChangeCall holds the pending request:
 * changeMail returns false without sending while it is set, and both callbacks clear it. The new
 * address is written to userPrefs only after a successful reply.
 */
package unnamed;

import android.content.Context;

import com.core.androidclient.util.Logs;
import com.calrator.androidclient.net.models.BaseApiCallback;
import com.calrator.androidclient.net.models.BaseResponse;
import com.calrator.androidclient.net.models.change_mail.MailChangeRequestData;
import com.calrator.androidclient.net.models.change_mail.MailChangeResponse;
import com.calrator.androidclient.util.AppPreferences;

import org.greenrobot.eventbus.EventBus;

import retrofit2.Call;

public class MailChangeController extends ApiClientBase {

    private Call<MailChangeResponse> mailChangeCall;
    private AppPreferences.LoginStore userPrefs;

    public MailChangeController(Context context, ApiComponent apiComponent, AppPreferences.LoginStore preferences) {
        super(context, apiComponent);
        userPrefs = preferences;
    }

    public boolean changeMail(final String mail, String password) {
        boolean canCall = false;
        if (mailChangeCall == null) {
            MailChangeRequestData requestData = MailChangeRequestData.createRequestData(getContext(), mail, password);
            mailChangeCall = getApi().getApiService()
                    .changeMail(requestData);
            // mail is passed along so the success callback can store exactly the address that was
            // sent.
            enqueueChange(mail);
            canCall = true;
        }
        return canCall;
    }

    private void enqueueChange(final String mail) {
        mailChangeCall.enqueue(new BaseApiCallback<MailChangeResponse>() {
            @Override
            public void onSuccess(MailChangeResponse response) {
                Logs.info(getClass(), "Success change mail");
                // The response body is not examined; any reply routed to onSuccess counts as a
                // completed change.
                userPrefs.setUserEmail(mail);
                EventBus.getDefault()
                        .postSticky(new MailChangeResultEvent(true));

                mailChangeCall = null;
            }

            @Override
            public void onFailed(BaseResponse.Error error, Throwable throwable) {
                // Only the error description, or null when there is no error object, reaches the
                // event; the throwable is dropped.
                String description = error != null ? error.getDescription() : null;
                Logs.warning(getClass(), "Failed to sent request for change mal");
                EventBus.getDefault()
                        .postSticky(new MailChangeResultEvent(description));

                mailChangeCall = null;
            }
        });
    }
}
