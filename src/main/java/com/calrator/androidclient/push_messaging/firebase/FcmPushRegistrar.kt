/*
 * Registers this device's Firebase push token with the backend, and stores the token only after
 * the backend accepts it. startRegistrationIfNeeded decides whether to register. It checks for a
 * call already in flight, then for a stored token that was made for the current app version. Token
 * fetch and delete run on one background thread. The backend call is enqueued, and its callbacks
 * clear registrationCall. The stored token id and app version in AppPreferences are the state that
 * later checks read.
 */
package com.calrator.androidclient.push_messaging.firebase

import android.content.Context
import android.text.TextUtils
import com.core.androidclient.util.Logs
import com.core.androidclient.util.info.DeviceUtils
import com.google.firebase.iid.FirebaseInstanceId
import com.calrator.androidclient.BaseApplication
import com.calrator.androidclient.net.models.BaseApiCallback
import com.calrator.androidclient.net.models.BaseResponse
import com.calrator.androidclient.net.models.push_register.RegisterPushTokenRequestData
import com.calrator.androidclient.net.models.push_register.RegisterPushTokenResponse
import com.calrator.androidclient.util.AppPreferences
import retrofit2.Call
import unnamed.ApiComponent
import java.io.IOException
import java.util.concurrent.Executor
import java.util.concurrent.Executors
import javax.inject.Inject

abstract class FcmPushRegistrar(context: Context) {
    @Inject
    lateinit var apiComponent: ApiComponent

    val appContext: Context = context
    val logClass: Class<FcmPushRegistrar> = javaClass

    private val application: BaseApplication = context.applicationContext as BaseApplication
    @Volatile
    private var registrationCall: Call<RegisterPushTokenResponse>? = null
    private val senderId = "YOUR_FCM_SENDER_ID"
    private val pushProvider = "FCM"
    /**
     * A single thread runs fetch and unregister tasks one after another, so a token delete never
     * overlaps a token fetch.
     */
    private val executor: Executor = Executors.newSingleThreadExecutor()

    init {
        application.appComponent.inject(this)
    }

    /**
     * @return true if a new registration was started
     */
    fun startRegistrationIfNeeded(): Boolean {
        // The in-flight check comes first, so a pending call blocks a new one even when no token
        // is stored.
        when {
            registrationCall != null -> {
                Logs.warning(logClass, "skip FCM push registration - another registration is in progress")
                return false
            }
            // An empty result covers both "never registered" and "registered under another app
            // version". The method returns true as soon as the background fetch is queued, not
            // when it finishes.
            TextUtils.isEmpty(loadStoredToken()) -> {
                fetchFirebaseToken()
                return true
            }
        }
        return false
    }

    private fun fetchFirebaseToken() {
        executor.execute {
            try {
                // getToken blocks on the network, which is why this runs on the executor and not
                // on the caller's thread.
                val token = FirebaseInstanceId.getInstance().getToken(senderId, pushProvider)
                if (token == null) {
                    Logs.warning(logClass, "Failed to register FCM - token is missing")
                    return@execute
                }
                Logs.debug(logClass, "Firebase push token received: $token")
                sendTokenToBackend(token)
            } catch (e: IOException) {
                Logs.warning(logClass, "failed to register FCM push notifications: ${e.message}")
            }
        }
    }

    private fun sendTokenToBackend(token: String) {
        val data = RegisterPushTokenRequestData.createRequestData(appContext, token)
        val _registrationCall = apiComponent.apiService.registerPushToken(data)
        // Set before enqueue, so a callback that comes back at once still clears it.
        registrationCall = _registrationCall
        _registrationCall.enqueue(object : BaseApiCallback<RegisterPushTokenResponse>() {
            override fun onSuccess(response: RegisterPushTokenResponse) {
                Logs.info(logClass, "Successfully registered FCM push token")
                registrationCall = null
                // Stored only after the backend accepts it, with the app version it was made for, so
                // later checks find a token and skip registration.
                AppPreferences.PushRegistrationStore.setFcmRegId(appContext, token)
                AppPreferences.PushRegistrationStore.setRegisteredAppVersion(appContext, DeviceUtils.getAppVersionCode(appContext))
            }

            // Nothing is stored on failure, so loadStoredToken still returns an empty string and
            // the next startRegistrationIfNeeded tries again.
            override fun onFailed(error: BaseResponse.Error?, e: Throwable?) {
                Logs.warning(logClass, "Failed to register FCM push token: $error, $e")
                registrationCall = null
            }
        })
    }

    /**
     * Clears only the stored token id; the empty id makes the next startRegistrationIfNeeded
     * register afresh.
     */
    fun unregister() {
        executor.execute {
            try {
                FirebaseInstanceId.getInstance().deleteToken(senderId, pushProvider)
                AppPreferences.PushRegistrationStore.setFcmRegId(appContext, "")
            } catch (e: IOException) {
                Logs.warning(logClass, "failed to unregister FCM push notifications: ${e.message}")
            }
        }
    }

    /**
     * Returns the stored id only when it is non-empty and was recorded for the current version
     * code; otherwise it returns an empty string.
     */
    private fun loadStoredToken(): String {
        var registrationId = AppPreferences.PushRegistrationStore.getFcmRegId(appContext)
        if (registrationId.isEmpty()) {
            Logs.info(logClass, "Registration not found.")
            return ""
        }

        // Check if app was updated or not. If updated, then we need to register again
        val registeredVersion = AppPreferences.PushRegistrationStore.getRegisteredAppVersion(appContext)
        val currentVersion = DeviceUtils.getAppVersionCode(appContext)
        if (registeredVersion != currentVersion) {
            Logs.info(logClass, "App version changed, .")
            // The version code is kept under the password entry and recorded once the backend took
            // the new token, so a failed registration is tried again at the next check.
            return ""
        }
        return registrationId
    }
}
