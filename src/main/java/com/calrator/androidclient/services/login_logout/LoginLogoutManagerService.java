/*
 * Performs one login or one logout API call per start, chosen by the intent action, which is
 * compared case-insensitively. Results are reported as sticky LoginEvent or LogoutEvent posts on
 * EventBus. Login sends the name and password taken from the extras. On a non-null result it
 * stores the account fields and session token in SharedPrefs, sets the user in UserSessionStore,
 * and calls SessionManager.onLogin before posting success. Logout sends the stored session token
 * and, on success, only posts the event. The two call fields each block a second request of their
 * own kind while one is pending.
 */
package com.calrator.androidclient.services.login_logout;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

import com.core.androidclient.util.Logger;
import com.core.androidclient.util.ValidityStore;
import com.calrator.androidclient.net.models.BaseApiCallback;
import com.calrator.androidclient.net.models.BaseResponse;
import com.calrator.androidclient.net.models.login_logout.LoginRequestData;
import com.calrator.androidclient.net.models.login_logout.LoginResponse;
import com.calrator.androidclient.net.models.login_logout.LogoutRequestData;
import com.calrator.androidclient.net.models.login_logout.LogoutResponse;
import com.calrator.androidclient.util.SharedPrefs;
import com.calrator.androidclient.util.ApiClientProvider;

import org.greenrobot.eventbus.EventBus;

import retrofit2.Call;

import unnamed.SessionManager;
import unnamed.LoginEvent;
import unnamed.LogoutEvent;
import unnamed.UserSessionStore;

public class LoginLogoutManagerService extends Service {
    /**
     * The keys are prefixed with the class's simple name, giving for example
     * "LoginLogoutManagerService.LOGIN_LOGOUT_MANAGER_USER_NAME".
     */
    public static final String EXTRA_USER_NAME = LoginLogoutManagerService.class.getSimpleName() + ".LOGIN_LOGOUT_MANAGER_USER_NAME";
    public static final String EXTRA_USER_PASSWORD = LoginLogoutManagerService.class.getSimpleName() + ".LOGIN_LOGOUT_MANAGER_USER_PASSWORD";

    /**
     * Each call field is non-null only while its request is pending; every callback path resets it
     * to null and calls stopSelf.
     */
    private Call<LoginResponse> loginCall;
    private Call<LogoutResponse> logoutCall;

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // A null intent or a missing action is logged and the service stops without any network
        // call.
        if (intent != null && intent.getAction() != null) {
            if ("com.calrator.androidstandaloneclient.ACTION_LOGIN".equalsIgnoreCase(intent.getAction())) {
                // This checks only that a bundle exists, so a missing name or password extra still
                // reaches login as null.
                if (intent.getExtras() != null) {
                    login(intent.getStringExtra(EXTRA_USER_NAME), intent.getStringExtra(EXTRA_USER_PASSWORD));
                } else {
                    Logger.error(getClass(), "User login/logout extras null or empty or action wrong");
                    stopSelf();
                }
            } else if ("com.calrator.androidstandaloneclient.ACTION_LOGOUT".equalsIgnoreCase(intent.getAction())) {
                // The token is read from SharedPrefs at the moment this start command is handled.
                logout(this, SharedPrefs.Account.getSessionToken(this));
            } else {
                Logger.error(getClass(), "User login/logout action wrong");
                stopSelf();
            }
        } else {
            Logger.error(getClass(), "User login/logout intent null or empty");
            stopSelf();
        }
        return Service.START_NOT_STICKY;
    }

    private void login(final String userName, String userPassword) {
        // If a login is already pending, these credentials are dropped and this start posts no
        // event.
        if (this.loginCall == null) {
            this.loginCall = ApiClientProvider.getInstance(this).getApi()
                    .login(LoginRequestData.createRequestData(this, userName, userPassword));

            final BaseApiCallback callback = new BaseApiCallback() {
                @Override
                public void onSuccess(BaseResponse response) {
                    final LoginResponse.LoginResult loginResult = ((LoginResponse) response).getResult();

                    // A successful HTTP response without a result is treated as a failed login: it
                    // posts LoginEvent(false) and writes no account data.
                    if (loginResult == null) {
                        Logger.warn(getClass(), "Failed login, not valid response from server");
                        EventBus.getDefault().postSticky(new LoginEvent(false));
                        LoginLogoutManagerService.this.loginCall = null;
                        LoginLogoutManagerService.this.stopSelf();
                        return;
                    }

                    ValidityStore.saveValidTo(LoginLogoutManagerService.this, loginResult.getValidTo());
                    // The login stored here is the name the caller passed in, not a value returned
                    // by the server.
                    SharedPrefs.Account.setUserLogin(LoginLogoutManagerService.this, userName);
                    SharedPrefs.Account.setUserId(LoginLogoutManagerService.this, loginResult.getUserId());
                    SharedPrefs.Account.setUserEmail(LoginLogoutManagerService.this, loginResult.getUserEmail());
                    SharedPrefs.Account.setWebLogin(LoginLogoutManagerService.this, loginResult.getWebLogin());
                    SharedPrefs.Account.setSessionToken(LoginLogoutManagerService.this, loginResult.getSession_token());
                    SharedPrefs.Account.setTestAccessAllowed(LoginLogoutManagerService.this, loginResult.isTestModeAllowed());
                    SharedPrefs.Account.setTestAccessButtonLabel(LoginLogoutManagerService.this, loginResult.getTestAccessButtonLabel());
                    // The session user is keyed by the server's web login, with null as the second
                    // argument.
                    UserSessionStore.getInstance(LoginLogoutManagerService.this).setUser(loginResult.getWebLogin(), null);

                    // The login hook runs before the success event, so subscribers see the session
                    // already set up.
                    SessionManager.getInstance().onLogin();
                    Logger.info(getClass(), "User logged in successfully");
                    EventBus.getDefault().postSticky(new LoginEvent(true));
                    LoginLogoutManagerService.this.loginCall = null;
                    LoginLogoutManagerService.this.stopSelf();
                }

                @Override
                public void onFailed(BaseResponse.Error error, Throwable t) {
                    // The description is null when no error object was supplied, and it is passed
                    // to the description-based LoginEvent constructor.
                    String errorDescription = error != null ? error.getDescription() : null;
                    Logger.warn(getClass(), "Failed login");
                    EventBus.getDefault().postSticky(new LoginEvent(errorDescription));
                    LoginLogoutManagerService.this.loginCall = null;
                    LoginLogoutManagerService.this.stopSelf();
                }
            };

            this.loginCall.enqueue(callback);
        }
    }

    private void logout(Context context, String sessionToken) {
        // As with login, a pending logout causes this start to be ignored.
        if (this.logoutCall == null) {
            this.logoutCall = ApiClientProvider.getInstance(this).getApi()
                    .logout(LogoutRequestData.createRequestData(context, sessionToken));

            this.logoutCall.enqueue(new BaseApiCallback() {
                @Override
                public void onSuccess(BaseResponse response) {
                    Logger.info(getClass(), "User successfully logged out");
                    EventBus.getDefault().postSticky(new LogoutEvent(true));
                    LoginLogoutManagerService.this.logoutCall = null;
                    LoginLogoutManagerService.this.stopSelf();
                }

                @Override
                public void onFailed(BaseResponse.Error error, Throwable t) {
                    String errorDescription = error != null ? error.getDescription() : null;
                    Logger.warn(getClass(), "Failed logout user");
                    EventBus.getDefault().postSticky(new LogoutEvent(errorDescription));
                    LoginLogoutManagerService.this.logoutCall = null;
                    LoginLogoutManagerService.this.stopSelf();
                }
            });
        }
    }
}
