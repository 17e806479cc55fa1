/*
 * Runs one user registration as a started background service. The starting intent carries login,
 * password and mail extras, which become a single asynchronous register request through the shared
 * API client. On a usable result, the returned session data and the credentials are stored and a
 * success event is posted on the default EventBus; otherwise a failure event is posted. Either way
 * the pending call is cleared and the service stops itself.
 */
package com.calrator.androidclient.services.registration;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.core.androidclient.util.Logger;
import com.core.androidclient.util.ValidityStore;
import com.calrator.androidclient.net.models.BaseApiCallback;
import com.calrator.androidclient.net.models.BaseResponse;
import com.calrator.androidclient.net.models.registration.RegistrationRequestData;
import com.calrator.androidclient.net.models.registration.RegistrationResponse;
import com.calrator.androidclient.util.ApiClientProvider;
import com.calrator.androidclient.util.SharedPrefs;

import org.greenrobot.eventbus.EventBus;

import retrofit2.Call;

import unnamed.RegistrationResultEvent;
import unnamed.UserSessionStore;

public class RegistrationManagerService extends Service {

    /**
     * Intent extra keys prefixed with the class's simple name; callers must put values under these
     * exact constants.
     */
    public static final String USER_LOGIN_EXTRA = RegistrationManagerService.class.getSimpleName()
            + ".REGISTRATION_MANAGER_USER_LOGIN";
    public static final String USER_PASSWORD_EXTRA = RegistrationManagerService.class.getSimpleName()
            + ".REGISTRATION_MANAGER_USER_PASSWORD";

    public static final String USER_MAIL_EXTRA = RegistrationManagerService.class.getSimpleName()
            + ".REGISTRATION_MANAGER_USER_MAIL";

    /**
     * Non-null while a register request is in flight; both callbacks reset it so a later start can
     * send again.
     */
    private Call<RegistrationResponse> registrationCall;

    @Override
    public IBinder onBind(Intent intent) {
        // Returning null makes this a start-only service that offers no binding interface.
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Only the presence of some extras is checked; any single missing extra is passed on as
        // null.
        if (intent != null && intent.getExtras() != null) {
            registerUser(
                    intent.getStringExtra(USER_LOGIN_EXTRA),
                    intent.getStringExtra(USER_PASSWORD_EXTRA),
                    intent.getStringExtra(USER_MAIL_EXTRA)
            );
        } else {
            Logger.error(this.getClass(), "User registration intent null or empty");
            stopSelf();
        }

        // Not sticky: if the process is killed, the system does not recreate the service with a
        // null intent, so an interrupted registration is dropped.
        return START_NOT_STICKY;
    }

    private void registerUser(final String login, String password, final String mail) {
        // Only one registration request at a time
        if (registrationCall == null) {
            registrationCall = ApiClientProvider.getInstance(this).getApiService()
                    .register(RegistrationRequestData.createRequestData(this, login, password, mail));
            // enqueue sends the request asynchronously, and its outcome arrives in the callback
            // methods below.
            registrationCall.enqueue(new BaseApiCallback<RegistrationResponse>() {

                @Override
                public void onSuccess(RegistrationResponse response) {
                    RegistrationResponse.RegistrationResult result = response.getResult();
                    // A response without a result object is reported as a plain failure, with no
                    // error description.
                    if (result != null) {
                        ValidityStore.setValidTo(RegistrationManagerService.this, result.getValid_to());
                        SharedPrefs.prefs.setUserId(RegistrationManagerService.this, result.getUserId());
                        SharedPrefs.prefs.setUserLogin(RegistrationManagerService.this, login);
                        SharedPrefs.prefs.setSessionToken(RegistrationManagerService.this, result.getSessionToken());
                        SharedPrefs.prefs.setAllowTestAccess(RegistrationManagerService.this, result.isAllowTestAccess());
                        SharedPrefs.prefs.setTestAccessButtonLabel(RegistrationManagerService.this, result.getTestAccessButtonLabel());

                        // Login and mail are stored here; the password is only sent in the
                        // request.
                        UserSessionStore.get(RegistrationManagerService.this).saveCredentials(login, mail);

                        // Posted after all values are written, so subscribers reacting to success
                        // find the new session data already set.
                        EventBus.getDefault().post(new RegistrationResultEvent(true));
                        Logger.info(this.getClass(), "Registered user successfully");
                    } else {
                        EventBus.getDefault().post(new RegistrationResultEvent(false));
                        Logger.warn(this.getClass(), "Registeration failed - no valid response from server");
                    }

                    registrationCall = null;
                    stopSelf();
                }

                @Override
                public void onFailed(BaseResponse.Error error, Throwable thr) {
                    // The error may be null, in which case the event carries a null description.
                    String errDesc = error != null ? error.getDescription() : null;
                    Logger.warn(this.getClass(), "Failed result while register user");
                    EventBus.getDefault().post(new RegistrationResultEvent(errDesc));

                    // Cleared before stopping so the in-flight guard does not block a later start.
                    registrationCall = null;
                    stopSelf();
                }
            });
        }
    }
}
