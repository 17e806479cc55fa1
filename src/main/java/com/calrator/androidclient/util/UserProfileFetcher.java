/*
 * Requests the user's profile from the API, copies its fields into the LoginStore and
 * VpnPreferences, then posts an AccountUpdateEvent on the default EventBus. profileCall keeps
 * requests from overlapping: fetchProfile does nothing while a call is in flight, and both the
 * success and failure paths clear it so the next call can start. Results arrive asynchronously
 * through Retrofit's enqueue.
 */
package com.calrator.androidclient.util;

import android.content.Context;
import android.text.TextUtils;

import com.core.androidclient.util.Logs;
import com.core.androidclient.util.VpnPreferences;
import com.calrator.androidclient.net.models.BaseApiCallback;
import com.calrator.androidclient.net.models.BaseResponse;
import com.calrator.androidclient.net.models.RequestData;
import com.calrator.androidclient.net.models.UserProfileInfoResponse;

import org.greenrobot.eventbus.EventBus;

import retrofit2.Call;

import unnamed.AccountUpdateEvent;
import unnamed.ApiClientBase;
import unnamed.ApiComponent;

public class UserProfileFetcher extends ApiClientBase{
    private AppPreferences.LoginStore loginStore;
    private Call<UserProfileInfoResponse> profileCall;

    public UserProfileFetcher(Context context, ApiComponent component, AppPreferences.LoginStore loginStore) {
        super(context, component);
        this.loginStore = loginStore;
    }

    public void fetchProfile() {
        // The null check is not synchronised, so the guard holds only while fetchProfile and the
        // callbacks run on the same thread.
        if(profileCall == null) {
            Context appContext = getContext().getApplicationContext();
            profileCall = getApi().getApiService().fetchUserProfile(RequestData.generateRequestData(appContext));
            profileCall.enqueue(new BaseApiCallback<UserProfileInfoResponse>() {
                @Override
                public void onSuccess(UserProfileInfoResponse response) {
                    handleSuccess(response);
                }

                // Stores the profile, then clears profileCall so a later fetchProfile starts a new
                // request.
                public void handleSuccess(UserProfileInfoResponse response) {
                    storeProfile(response);
                    profileCall = null;
                }

                @Override
                public void onFailed(BaseResponse.Error error, Throwable t) {
                    // Logs the throwable when there is one, otherwise the API error object.
                    Logs.error(UserProfileFetcher.class, "Failed to fetch profile info: " + (t == null ? error : t));
                    profileCall = null;
                }
            });
        }
    }

    private void storeProfile(UserProfileInfoResponse response) {
        // A response with no result stores nothing and posts no event.
        if (response.getResult() != null) {
            Logs.verbose(UserProfileFetcher.class, "Fetched profile info: " + response);
            UserProfileInfoResponse.User user = response.getResult().getUser();
            // Email and validity are overwritten every time, even with empty values.
            loginStore.setUserEmail(user.getUserEmail());
            VpnPreferences.setSubscriptionValidTo(getContext(), user.getValidTo());

            // The user id is replaced only by a non-empty id, so a blank id from the server keeps
            // the stored one.
            if (!TextUtils.isEmpty(user.getId())) {
                loginStore.setUserId(user.getId());
            }

            loginStore.setStopEmailSubscription(user.isStoppedEmailSubscription());
            loginStore.setStopEmailPromoSubscription(user.isStoppedEmailPromoSubscription());
            // Posted after all writes; apply() updates memory at once, so subscribers read the new
            // values.
            EventBus.getDefault().post(new AccountUpdateEvent());
        }
    }
}
