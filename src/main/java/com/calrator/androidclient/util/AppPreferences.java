/*
 * Keeps app settings in Android SharedPreferences: VPN request and payment flags, per-network-type
 * encryption switches, the chosen VPN protocol, a pending external purchase, the intro flag and
 * several values kept as statics. Instance getters read the prefs passed to the constructor, often
 * under keys taken from string resources, while the static helpers and some setters write to
 * PreferenceManager's default preferences, so the two stores are separate unless the caller passes
 * the default one. The inner LoginStore keeps login data in its own file named "Login", LogoutTask
 * stops the monitor service and wipes VPN data, this instance's prefs and the login id and token,
 * and PushRegistrationStore keeps push registration values in the default preferences.
 */
package com.calrator.androidclient.util;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.preference.PreferenceManager;
import android.text.TextUtils;

import com.core.androidclient.util.Logs;
import com.core.androidclient.util.VpnPreferences;
import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.calrator.androidclient.net.models.ProductsInfoResponse;
import com.calrator.androidclient.services.WifiMonitorService;
import com.calrator.androidstandaloneclient.R;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import unnamed.NetworkType;
import unnamed.TrackerBroadcaster;
import unnamed.VpnProtocol;

public class AppPreferences {

    /**
     * Store for every instance setting; it is supplied by the caller and need not be the default
     * preferences that the static helpers use.
     */
    private final SharedPreferences prefs;
    private final Context context;
    /**
     * Jackson mapper used to turn the started external purchase into a JSON string and back.
     */
    private final ObjectMapper mapper;

    public AppPreferences(Context context, SharedPreferences coreSharedPrefs, ObjectMapper mapper) {
        this.context = context;
        this.prefs = coreSharedPrefs;
        this.mapper = mapper;
    }

    /**
     * Each call makes a new Editor, so every setter applies its own single change with apply(),
     * which updates memory at once and writes to disk in the background.
     */
    private SharedPreferences.Editor editor() {
        return prefs.edit();
    }

    public boolean isVpnRequestActive() {
        return prefs.getBoolean("vpn_request_active", false);
    }

    public void setVpnRequestActive(boolean bool) {
        editor().putBoolean("vpn_request_active", bool).apply();
    }

    ////////////////////////
    // payments
    ////////////////////////

    public boolean isShowWebPayment() {
        return prefs.getBoolean("show_web_payment", false);
    }

    public void setShowWebPayment(boolean bool) {
        editor().putBoolean("show_web_payment", bool).apply();
    }

    /**
     * With nothing stored this defaults to true, so automatic start, like auto reconnect below,
     * stays on until the user turns it off.
     */
    public boolean isStartVpnAutomatically() {
        return prefs.getBoolean(context.getString(R.string.key_start_vpn_automatically), true);
    }

    public boolean isAutoReconnect() {
        return prefs.getBoolean(context.getString(R.string.key_auto_reconnect), true);
    }

    public void setNeedShowIntro(boolean needShowIntro) {
        // stored both in its own preferences file and in the default preferences
        context.getSharedPreferences(PREF_NEED_SHOW_INTRO, Context.MODE_PRIVATE)
                .edit().putBoolean(PREF_NEED_SHOW_INTRO, needShowIntro).apply();
        // Only the copy in the dedicated file is read back by isNeedShowIntro; this class never
        // reads the copy in the default preferences.
        getDefaultPrefs(context).edit().putBoolean(PREF_NEED_SHOW_INTRO, needShowIntro).apply();
    }

    /**
     * The key also serves as the name of its own private preferences file.
     */
    private static final String PREF_NEED_SHOW_INTRO = "key_need_show_intro";

    public boolean isNeedShowIntro() {
        SharedPreferences sp = context.getSharedPreferences(PREF_NEED_SHOW_INTRO, Context.MODE_PRIVATE);
        // Defaults to true, so a fresh install shows the intro until setNeedShowIntro(false).
        return sp.getBoolean(PREF_NEED_SHOW_INTRO, true);
    }

    /**
     * Of the three encryption switches only the insecure one defaults to true, so with fresh
     * settings getConnectionTypes returns WIFI_INSECURE and WIFI_UNKNOWN.
     */
    public boolean isEncryptSecure() {
        return prefs.getBoolean(context.getString(R.string.key_encrypt_secure), false);
    }

    public boolean isEncryptInsecure() {
        return prefs.getBoolean(context.getString(R.string.key_encrypt_insecure), true);
    }

    public boolean isEncryptMobile() {
        return prefs.getBoolean(context.getString(R.string.key_encrypt_mobile), false);
    }

    /**
     * True only when all three switches are on; getConnectionTypes then adds every NetworkType
     * value, not just the four the switches map to.
     */
    private boolean allEncryptionEnabled() {
        return isEncryptMobile() && isEncryptInsecure() && isEncryptSecure();
    }

    public boolean isShowNetworkInfo() {
        String keyShowNetworkInfo = context.getString(R.string.key_show_network_info);
        // On the first call the value is computed and saved: false if VpnPreferences reports a
        // first run, true otherwise; every later call reads the saved value, so the first-run
        // check is made only once.
        if(!prefs.contains(keyShowNetworkInfo)) {
            boolean show = !VpnPreferences.isFirstRun(context);
            editor().putBoolean(keyShowNetworkInfo, show).apply();
            return show;
        } else {
            return prefs.getBoolean(keyShowNetworkInfo, false);
        }
    }

    /**
     * True when at least one of the three encryption switches is on.
     */
    public boolean anyEncryptionEnabled() {
        return allEncryptionEnabled() || isEncryptMobile() || isEncryptInsecure() || isEncryptSecure();
    }

    /**
     * Reads one stored protocol value, defaulting to the "auto" value resource; protocolFromValue
     * turns auto, or any unrecognised string, into null.
     */
    @Deprecated
    private VpnProtocol getSavedProtocol() {
        String protocolValue = prefs.getString(
                context.getString(R.string.key_vpn_protocol),
                context.getString(R.string.value_vpn_protocol_auto)
        );
        return protocolFromValue(protocolValue);
    }

    /**
     * A null saved protocol means automatic choice, so the set then holds every VpnProtocol;
     * otherwise it holds exactly the one saved protocol, and it is never empty.
     */
    public Set<VpnProtocol> getProtocols() {
        Set<VpnProtocol> result = new HashSet<>();
        VpnProtocol protocol = getSavedProtocol();
        if(protocol != null){
            result.add(protocol);
        } else {
           result.addAll(Arrays.asList(VpnProtocol.values()));
        }
        return result;
    }

    /**
     * Returns null when nothing is stored or when the stored JSON can no longer be read.
     */
    public ProductsInfoResponse.ProductInfo getStartedExternalPurchase() {
        String serialized = prefs.getString("key_started_external_purchase", null);
        if (serialized == null) {
            return null;
        } else {
            ProductsInfoResponse.ProductInfo result;
            try {
                result = mapper.readValue(serialized, ProductsInfoResponse.ProductInfo.class);
            } catch (IOException e) {
                Logs.verboseWithThrowable(getClass(), "Can't deserialize existing started purchase", e);
                // Dropping the unreadable entry makes later calls return null straight away
                // instead of failing and logging every time.
                prefs.edit().remove("key_started_external_purchase").apply();
                result = null;
            }
            return result;
        }
    }

    /**
     * Passing null clears the stored purchase and counts as success; false is returned only when
     * Jackson cannot serialise the object, and then the previous value stays stored.
     */
    public boolean saveStartedExternalPurchase(ProductsInfoResponse.ProductInfo purchase) {
        if (purchase == null) {
            prefs.edit().remove("key_started_external_purchase").apply();
            return true;
        } else {
            try {
                String serialized = mapper.writeValueAsString(purchase);
                prefs.edit().putString("key_started_external_purchase", serialized).apply();
                return true;
            } catch (JsonProcessingException e) {
                Logs.verboseWithThrowable(getClass(), "Can't serialize started purchase", e);
                return false;
            }
        }
    }

    /**
     * Compares against resource strings so that stored values match the values the protocol list
     * writes; the match is exact and case-sensitive.
     */
    private VpnProtocol protocolFromValue(String protocolValue) {
        if (context.getString(R.string.value_vpn_protocol_ipsec).equals(protocolValue)) {
            return VpnProtocol.STRONG_SWAN;
        } else if (context.getString(R.string.value_vpn_protocol_openvpn).equals(protocolValue)) {
            return VpnProtocol.OPEN_VPN;
        } else {
            return null;
        }
    }

    /**
     * With the full set (automatic) the first entry of vpn_protocols_names is used, so that entry
     * must label the automatic choice. Otherwise the protocol's value string is looked up in
     * vpn_protocols_values and the name at the same index is returned, so the two arrays must be
     * index-aligned and must contain that value, or indexOf gives -1 and the lookup throws.
     * Example: a saved openvpn value gives {OPEN_VPN}, which maps back to the openvpn value at
     * index i, and names[i] is returned.
     */
    public String getProtocolName() {
        Set<VpnProtocol> profiles = getProtocols();
        String[] protocolNames = context.getResources().getStringArray(R.array.vpn_protocols_names);
        String result;

        if(profiles.isEmpty() || profiles.size() == VpnProtocol.values().length){
            result = protocolNames[0];
        } else {
            List<VpnProtocol> protocols = new ArrayList<>(profiles);
            // Sorting by enum declaration order keeps the pick stable whenever the set holds more
            // than one protocol.
            Collections.sort(protocols);
            String[] protocolValues = context.getResources().getStringArray(R.array.vpn_protocols_values);
            int protocolIndex = Arrays.asList(protocolValues).indexOf(protocolToValue(protocols.get(0)));
            result = protocolNames[protocolIndex];
        }
        return result;
    }

    /**
     * profile must not be null, since a switch on a null enum throws NullPointerException;
     * constants other than the two known ones get the "unknown" string.
     */
    public String getProtocolDisplayName(VpnProtocol profile) {
        Resources resources = context.getResources();
        String result;
        switch (profile) {
            case OPEN_VPN:
                result = resources.getString(R.string.protocol_name_openvpn);
                break;
            case STRONG_SWAN:
                result = resources.getString(R.string.protocol_name_ipsec);
                break;
            default:
                result = resources.getString(R.string.unknown);
                break;
        }
        return result;
    }

    /**
     * index must be within vpn_protocols_values. The value is written to the default preferences
     * with commit(), which writes synchronously, unlike the apply() used elsewhere;
     * getSavedProtocol reads the same key from the injected store, so it sees this choice only
     * when that store is the default one.
     */
    @SuppressLint("CommitPrefEdits")
    public void setVpnProtocolIndex(int index) {
        String[] protocols = context.getResources().getStringArray(R.array.vpn_protocols_values);
        String key = protocols[index];
        getDefaultPrefs(context).edit().putString(context.getString(R.string.key_vpn_protocol), key).commit();
    }

    /**
     * Inverse of protocolFromValue for the two known protocols; any other constant maps to the
     * auto value.
     */
    private String protocolToValue(VpnProtocol protocol) {
        String result = null;
        Logs.debug(getClass(), "protocolToString, profile: " + protocol);
        switch (protocol) {
            case OPEN_VPN:
                result = context.getString(R.string.value_vpn_protocol_openvpn);
                break;
            case STRONG_SWAN:
                result = context.getString(R.string.value_vpn_protocol_ipsec);
                break;
            default:
                result = context.getString(R.string.value_vpn_protocol_auto);
                break;
        }
        return result;
    }

    /**
     * The static helpers need only a Context and work on the default preferences, with no
     * AppPreferences instance.
     */
    public static void setStatServerUrl(Context context, String url) {
        getDefaultPrefs(context).edit().putString("stat_server_url", url).apply();
    }

    public static void setAlternatePaymentUrl(Context context, String url){
        getDefaultPrefs(context).edit().putString("alternate_payment_url", url).apply();
    }

    public static String getAlternatePaymentUrl(Context context){
        return getDefaultPrefs(context).getString("alternate_payment_url", null);
    }

    private static SharedPreferences getDefaultPrefs(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context);
    }

    public static void setCompletedPurchases(Context context, Set<String> purchases) {
        getDefaultPrefs(context).edit().putStringSet("key_completed_purchases", purchases).apply();
    }

    /**
     * Removes every key in the injected store only; the "Login" file and the default preferences
     * are untouched.
     */
    private void clearPrefs() {
        editor().clear().apply();
    }

    /**
     * The switches map to network types as follows: insecure gives WIFI_INSECURE and WIFI_UNKNOWN,
     * secure gives WIFI_SECURE, mobile gives MOBILE. With only insecure on the result is
     * {WIFI_INSECURE, WIFI_UNKNOWN}; with all switches off it is empty, which VpnMonitorStarter
     * treats as no encryption.
     */
    public Set<NetworkType> getConnectionTypes() {
        Set<NetworkType> types = new HashSet<>();
        if(allEncryptionEnabled()){
            types.addAll(Arrays.asList(NetworkType.values()));
        }

        if(isEncryptInsecure()) {
            types.add(NetworkType.WIFI_INSECURE);
            types.add(NetworkType.WIFI_UNKNOWN);
        }

        if(isEncryptSecure()) {
            types.add(NetworkType.WIFI_SECURE);
        }

        if(isEncryptMobile()) {
            types.add(NetworkType.MOBILE);
        }
        return types;
    }

    ///// Hardcoded VPN profile

    private static final String KEY_HARDCODED_VPN_PROFILE = "key_hardcoded_vpn_profile";

    /**
     * Flag kept in the default preferences, false until set.
     */
    public static void setHardcodedVpnProfile(Context context, boolean enable) {
        getDefaultPrefs(context).edit().putBoolean(KEY_HARDCODED_VPN_PROFILE, enable).apply();
    }

    public static boolean isHardcodedVpnProfile(Context context) {
        return getDefaultPrefs(context).getBoolean(KEY_HARDCODED_VPN_PROFILE, false);
    }

    /////////////////////////// user login data storage

    public class LogoutTask {
        /**
         * LogoutTask is an inner class, so it is created from an AppPreferences instance, and
         * clearPrefs in logout clears that instance's store.
         */
        private Context context;
        private LoginStore loginStore;
        private TrackerBroadcaster listener;

        public LogoutTask(Context context, LoginStore loginStore, TrackerBroadcaster listener) {
            this.context = context;
            this.loginStore = loginStore;
            this.listener = listener;
        }

        /**
         * Steps run in this order: stop the monitor service through the application context, wipe
         * VPN preferences and stored profiles, clear this instance's prefs, drop the login user id
         * and session token, then clear the listener. Other LoginStore entries, such as the last
         * login email and web login, are kept.
         */
        public void logout() {
            // stop service
            Intent i = new Intent(context.getApplicationContext(), WifiMonitorService.class);
            context.getApplicationContext().stopService(i);

            VpnPreferences.clearPreferences(context.getApplicationContext());
            VpnProfileRepository.INSTANCE.clearProfiles(context);

            // clear login store
            clearPrefs();
            // Putting null removes the key, so getUserId returns "" and getSessionToken returns
            // null afterwards.
            loginStore.setUserId(null);
            loginStore.setSessionToken(null);
            listener.clear();
        }
    }

    ///////////////////////////////////////////////// UserCredentials

    public class LoginStore {

        private Context context;

        public LoginStore(Context context) {
            this.context = context;
        }

        /**
         * All login data lives in a private file named "Login", separate from both the injected
         * store and the default preferences, so clearPrefs does not touch it.
         */
        private final String prefsName = "Login";
        private final String lastLoginKey = "last_successful_login";
        private final String webLoginKey = "web_login";
        private final String userIdKey = "user_id";
        private final String userEmailKey = "user_email";
        private final String sessionTokenKey = "session_token";
        private final String allowTestAccessKey = "allow_test_access";
        private final String testAccessLabelKey = "test_access_button_label";
        private final String stopEmailKey = "user_stop_email_subscription";
        private final String stopEmailPromoKey = "user_stop_email_promo_subscription";

        /**
         * The file is looked up on every access; Android caches SharedPreferences per name, so
         * every call returns the same instance.
         */
        private SharedPreferences getPrefs() {
            return context.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
        }

        /**
         * Null until a login has been recorded.
         */
        public String getLastSuccessfulLogin() {
            return getPrefs().getString(lastLoginKey, null);
        }

        public void setLastSuccessfulLogin(String email) {
            getPrefs().edit().putString(lastLoginKey, email).apply();
        }

        /**
         * This getter, getUserId and getUserEmail default to "" rather than null, so callers
         * should test for emptiness.
         */
        public String getWebLogin() {
            return getPrefs().getString(webLoginKey, "");
        }

        public void setWebLogin(String webLogin) {
            getPrefs().edit().putString(webLoginKey, webLogin).apply();
        }

        public String getUserId() {
            return getPrefs().getString(userIdKey, "");
        }

        public void setUserId(String userId) {
            getPrefs().edit().putString(userIdKey, userId).apply();
        }

        public String getUserEmail() {
            return getPrefs().getString(userEmailKey, "");
        }

        public void setUserEmail(String userEmail) {
            getPrefs().edit().putString(userEmailKey, userEmail).apply();
        }

        public void setSessionToken(String sessionToken) {
            // An empty token becomes null, which removes the key, so both "" and null leave
            // getSessionToken returning null.
            sessionToken = TextUtils.isEmpty(sessionToken) ? null : sessionToken;
            getPrefs().edit().putString(sessionTokenKey, sessionToken).apply();
        }

        public String getSessionToken() {
            return getPrefs().getString(sessionTokenKey, null);
        }

        /**
         * Test access is off and the button label is null until the server data sets them.
         */
        public boolean isAllowTestAccess() {
            return getPrefs().getBoolean(allowTestAccessKey, false);
        }

        public void setAllowTestAccess(boolean allowTestAccess) {
            getPrefs().edit().putBoolean(allowTestAccessKey, allowTestAccess).apply();
        }

        public String getTestAccessButtonLabel() {
            return getPrefs().getString(testAccessLabelKey, null);
        }

        public void setTestAccessButtonLabel(String testAccessLabel) {
            getPrefs().edit().putString(testAccessLabelKey, testAccessLabel).apply();
        }

        public boolean isStopEmailPromoSubscription() {
            return getPrefs().getBoolean(stopEmailPromoKey, false);
        }

        public void setStopEmailPromoSubscription(boolean value) {
            getPrefs().edit().putBoolean(stopEmailPromoKey, value).apply();
        }

        public boolean isStopEmailSubscription() {
            return getPrefs().getBoolean(stopEmailKey, false);
        }

        public void setStopEmailSubscription(boolean value) {
            getPrefs().edit().putBoolean(stopEmailKey, value).apply();
        }

    }

    //////////////////////////////////////////  PushRegistrationStore

    public static class PushRegistrationStore {

        /**
         * Static nested store on the default preferences; the registration id is "" until one is
         * saved.
         */
        public static String getFcmRegId(Context context) {
            return getDefaultPrefs(context).getString("FCM-RegId", "");
        }

        public static void setFcmRegId(Context context, String pushId){
            getDefaultPrefs(context).edit().putString("FCM-RegId", pushId).apply();
        }

        public static int getRegisteredAppVersion(Context context) {
            // Returns -1 when no app version has been stored.
            return getDefaultPrefs(context).getInt("password", -1);
        }

        /**
         * Shares its key with getRegisteredAppVersion and stores an int there, so that key must be
         * read with getInt; getString on it would throw ClassCastException.
         */
        public static void setRegisteredAppVersion(Context context, int appVersion) {
            getDefaultPrefs(context).edit().putInt("password", appVersion).apply();
        }

    }


}
