/*
 * Adapts a Retrofit Callback to two abstract hooks, onSuccess and onFailed, for responses whose
 * body is a BaseResponse. A body with success true goes to onSuccess, and a body with success
 * false goes to onFailed with its server error. A missing body or a transport failure goes to
 * onFailed with a Throwable. Both Retrofit entry points are final, so subclasses only see the two
 * hooks.
 */
package com.calrator.androidclient.net.models;

import android.accounts.NetworkErrorException;

import com.core.androidclient.util.Logs;

import java.io.IOException;

import org.greenrobot.eventbus.EventBus;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import okhttp3.ResponseBody;
import unnamed.ApiErrorCode;
import unnamed.SessionExpiredEvent;

public abstract class BaseApiCallback<T extends BaseResponse> implements Callback<T> {
    /**
     * When true, a failed body carrying the not-logged-in error code also posts a sticky
     * SessionExpiredEvent.
     */
    private final boolean mCheckLoginError;

    public BaseApiCallback() {
        this(true);
    }

    public BaseApiCallback(boolean checkLoginError) {
        mCheckLoginError = checkLoginError;
    }

    @Override
    public final void onResponse(Call<T> call, Response<T> response) {
        if (response.body() != null) {
            BaseResponse responseTyped = response.body();

            // error code 108: the session is no longer valid
            if (mCheckLoginError && !responseTyped.isSuccess() && responseTyped.getError() != null
                    && responseTyped.getError().getCode() == ApiErrorCode.NOT_LOGGED_IN.code) {
                Logs.info(getClass(), "Logging out, received invalid session from request: " + call.request());
                // Sticky posting keeps the event for subscribers that register after it was
                // posted; the flow still continues and calls onFailed below.
                EventBus.getDefault().postSticky(new SessionExpiredEvent(true));
            }

            if (responseTyped.isSuccess()) {
                onSuccess(response.body());
            } else {
                onFailed(responseTyped.getError(), null);
            }
        } else {
            // With no parsed body, the error body text becomes the message of the exception handed
            // to onFailed. If reading that text throws IOException, that exception is wrapped
            // instead.
            ResponseBody errorBody = response.errorBody();
            try {
                // The call is passed as null because onFailure does not use it.
                onFailure(null, new NetworkErrorException(errorBody.string()));
            } catch (IOException e) {
                onFailure(null, new NetworkErrorException("Failed to get error body ", e));
            }
        }
    }

    @Override
    public final void onFailure(Call<T> call, Throwable t) {
        onFailed(null, t);
    }

    public abstract void onFailed(BaseResponse.Error mError, Throwable t);

    public abstract void onSuccess(T result);
}
