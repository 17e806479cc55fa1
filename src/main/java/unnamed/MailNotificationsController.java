/*
 * Sends the user's two email opt-out choices to the server and copies the values the server
 * returns into userPrefs. A single pending request is tracked in notificationsCall, which makes
 * setNotifications return false until a callback clears it. Outcomes are posted as sticky
 * MailNotificationsResultEvent instances on the EventBus captured at construction.
 */
package unnamed;

import android.content.Context;

import com.core.androidclient.util.Logs;
import com.calrator.androidclient.net.models.BaseApiCallback;
import com.calrator.androidclient.net.models.BaseResponse;
import com.calrator.androidclient.net.models.mail_notifiactions.MailNotificationsRequestData;
import com.calrator.androidclient.net.models.mail_notifiactions.MailNotificationsResponse;
import com.calrator.androidclient.util.AppPreferences;

import org.greenrobot.eventbus.EventBus;

import retrofit2.Call;

public class MailNotificationsController extends ApiClientBase {

    private Call<MailNotificationsResponse> notificationsCall;

    private AppPreferences.LoginStore userPrefs;

    /**
     * Captured once when the controller is built; EventBus.getDefault() returns the same default
     * bus that the other controllers post to.
     */
    private EventBus eventBus = EventBus.getDefault();

    public MailNotificationsController(Context context, ApiComponent apiComponent, AppPreferences.LoginStore userPrefs) {
        super(context, apiComponent);
        this.userPrefs = userPrefs;
    }

    public boolean setNotifications(boolean stopMail, boolean stopMailPromo) {
        boolean canCall = false;

        if (notificationsCall == null) {
            MailNotificationsRequestData requestData = MailNotificationsRequestData.createRequestData(getContext(), stopMail, stopMailPromo);
            notificationsCall = getApi().getApiService()
                    .setMailNotifications(requestData);
            enqueueSetNotifications();
            canCall = true;
        }

        return canCall;
    }

    private void enqueueSetNotifications() {
        notificationsCall.enqueue(new BaseApiCallback<MailNotificationsResponse>() {
            @Override
            public void onSuccess(MailNotificationsResponse response) {
                MailNotificationsResponse.SetterResult result = response.getResult();
                if (result != null) {
                    Logs.info(getClass(), "Success to set request mail notifications");
                    // The stored flag comes from the reply, not from the requested value: it is
                    // true only when the field is exactly "1", so "0", "true" or a null field all
                    // store false.
                    userPrefs.setStopEmailSubscription("1".equalsIgnoreCase(result.getStopMail()));
                    // Same rule for the promo flag, read from its own field of the result.
                    userPrefs.setStopEmailPromoSubscription("1".equalsIgnoreCase(result.getStopMailPromo()));
                    eventBus.postSticky(new MailNotificationsResultEvent(true));
                }
                else {
                    // A response without a result posts a MailNotificationsResultEvent with no message and leaves
                    // the stored flags unchanged.
                    eventBus.postSticky(new MailNotificationsResultEvent(null));
                    Logs.error(getClass(), "Failed to set request mail notifications");
                }

                notificationsCall = null;
            }

            @Override
            public void onFailed(BaseResponse.Error error, Throwable throwable) {
                Logs.warning(getClass(), "Failed to set request mail notifications");
                // Failure uses the same event type as a success without a result; here it carries
                // the error description, or null when there is no error object.
                String message = error != null ? error.getDescription() : null;
                eventBus.postSticky(new MailNotificationsResultEvent(message));

                notificationsCall = null;
            }
        });
    }
}
