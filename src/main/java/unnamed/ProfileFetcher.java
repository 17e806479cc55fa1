/*
 * Downloads the subscription profile and stores its subscription and test-access fields. It then
 * decodes the embedded VPN profile list into VpnProfileModel, saves it, and optionally broadcasts
 * a connect intent. One request runs at a time, and clearPendingRequest resets pendingCall and
 * connectAfterUpdate on every exit from the callbacks. Results are posted as non-sticky
 * ProfileUpdateResultEvent, so only subscribers registered at that moment receive them. Decode and
 * parse errors, and failures that carry a throwable, are passed to the tracker.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;

import com.core.androidclient.util.Logs;
import com.core.androidclient.util.VpnPreferences;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.calrator.androidclient.net.models.BaseApiCallback;
import com.calrator.androidclient.net.models.BaseResponse;
import com.calrator.androidclient.net.models.RequestData;
import com.calrator.androidclient.net.models.get_profile.GetProfileResponse;
import com.calrator.androidclient.net.models.get_profile.VpnProfileModel;
import com.calrator.androidclient.util.AppPreferences;
import com.calrator.androidclient.util.VpnProfileRepository;

import org.greenrobot.eventbus.EventBus;

import retrofit2.Call;

public class ProfileFetcher extends ApiClientBase {

    private AppPreferences.LoginStore sessionStore;
    private boolean connectAfterUpdate = false;
    private ObjectMapper jsonMapper;
    private Call<GetProfileResponse> pendingCall;
    private TrackerBroadcaster tracker;

    public ProfileFetcher(Context context, ApiComponent api, TrackerBroadcaster errorReporter, ObjectMapper mapper, AppPreferences.LoginStore sessionStore) {
        super(context, api);
        this.tracker = errorReporter;
        this.jsonMapper = mapper;
        this.sessionStore = sessionStore;
    }

    /**
     * The flag is set even when fetchProfile then returns false because a fetch is pending; the
     * running fetch reads the flag in its callback, so passing false can also cancel a requested
     * connect.
     */
    public boolean fetchProfileAndConnect(boolean connectAfterUpdate) {
        this.connectAfterUpdate = connectAfterUpdate;
        return fetchProfile();
    }

    /**
     * When called directly, this uses the current value of connectAfterUpdate, which is false
     * after any completed fetch.
     */
    public boolean fetchProfile() {
        if (pendingCall != null) {
            return false;
        }

        RequestData data = RequestData.generateRequestData(getContext());
        pendingCall = getApi().getApiService().fetchSubscription(data);
        enqueueProfileRequest();

        return true;
    }

    private void enqueueProfileRequest() {
        pendingCall.enqueue(new BaseApiCallback<GetProfileResponse>() {
            @Override
            public void onSuccess(GetProfileResponse response) {
                GetProfileResponse.ProfileResult data = response.getResult();
                String profileData = null;

                if (data != null) {
                    profileData = data.getVpnProfile();
                }
                // Nothing is stored and no event is posted when either the result or its profile
                // string is missing.
                if (data != null && profileData != null) {
                    VpnPreferences.setSubscriptionValidTo(getContext(), data.getValidTo());
                    sessionStore.setUserId(data.getUserId());
                    sessionStore.setAllowTestAccess(data.getAllowTestAccess());
                    sessionStore.setTestAccessButtonLabel(data.getTestAccessButtonLabel());
                    try {
                        byte[] decodedBytes = StringDecoder.decode(profileData);
                        // The decoded bytes become text in the platform default charset before
                        // being parsed as JSON.
                        String profileJson = new String(decodedBytes);
                        VpnProfileModel vpnProfileModel = jsonMapper.readValue(profileJson,
                                VpnProfileModel.class);
                        VpnProfileRepository.INSTANCE.saveProfiles(vpnProfileModel, getContext());
                    } catch (Exception e) {
                        Logs.debugWithThrowable(ProfileFetcher.class, "Can't save vpn profile list ", e);
                        EventBus.getDefault().post(new ProfileUpdateResultEvent(false));
                        tracker.onFailure(e);
                        clearPendingRequest();
                        // Returning early skips the success event and the connect broadcast.
                        return;
                    }
                    EventBus.getDefault().post(new ProfileUpdateResultEvent(true));
                    Logs.info(getClass(), "Getting VPN profile successfully");

                    if (connectAfterUpdate) {
                        Logs.debug(getClass(), "Connect vpn after profile updates was requested, starting vpn");
                        // Sent only after the profiles were saved successfully.
                        getContext().sendBroadcast(new Intent("com.core.androidclient.util.VpnControlReceiver.ACTION_CONNECT_VPN"));
                    }
                }
                clearPendingRequest();
            }

            @Override
            public void onFailed(BaseResponse.Error baseError, Throwable throwable) {
                // Only failures carrying a throwable are reported to tracker; an error object
                // alone is just logged and posted.
                if (throwable != null) {
                    tracker.onFailure(throwable);
                }

                String error = null;
                if (baseError != null) {
                    error = baseError.getDescription();
                }

                Logs.warning(getClass(), "Failed result while getting profile: " + error);
                EventBus.getDefault().post(new ProfileUpdateResultEvent(error));
                clearPendingRequest();
            }
        });
    }

    private void clearPendingRequest() {
        // Resetting both fields ensures that a later plain fetchProfile call does not trigger a
        // connect.
        pendingCall = null;
        connectAfterUpdate = false;
    }

}
