/*
 * Sends purchase, verification and store-failure events to an EventTracker built by WoopraFactory,
 * tagging each event with a visitor session tied to the device's Android ID. Each callback builds
 * a TrackEvent and adds purchase properties. sendEvent then adds device, app, locale and store
 * properties, records the event with the current session in pendingEvents and queues every pending
 * entry on a one-thread executor. SendEventTask removes an entry only when the client's future
 * yields true, so undelivered events wait for the next sendEvent. bindContext, called from the
 * constructor, creates the client and refreshes the session and its user attributes, which
 * onEvent, setUserProperty and clear later edit.
 */
package unnamed;

import android.content.Context;

import com.core.androidclient.util.info.DeviceUtils;
import com.calrator.androidclient.firebase.FirebaseRemoteConfigHelper;
import com.calrator.androidclient.net.models.ProductsInfoResponse.ProductInfo;
import com.calrator.androidclient.util.AppInfo;
import com.calrator.androidclient.util.ErrorTypes.Types;

import java.math.BigDecimal;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

public class CustomAnalyticsTracker extends VpnListenerAdapter {

    // Clients
    private EventTracker analyticsClient;

    // Contexts
    private Context appContext;

    // Pools
    private final ExecutorService executor;

    // Storage
    private VisitorSession userProfile;

    /**
     * Insertion-ordered and synchronized. It maps each undelivered event to the session that was
     * current when the event was queued. Entries leave only through a successful send in
     * SendEventTask.
     */
    private Map<TrackEvent, VisitorSession> pendingEvents;

    // Constructors
    public CustomAnalyticsTracker(Context appContext) {
        super(appContext);

        int threadCount = 1;
        // A single worker runs the send tasks one at a time in submission order, which keeps each
        // setSession call paired with its send.
        executor = Executors.newFixedThreadPool(threadCount);
        // Must be set before bindContext below, because updateUser reads the current session's
        // cookie.
        userProfile = VisitorSession.create();
        pendingEvents = Collections.synchronizedMap(new LinkedHashMap<TrackEvent, VisitorSession>());

        // The application context is stored before bindContext runs, since bindContext, updateUser
        // and addCommonParams read this field rather than the argument.
        this.appContext = appContext.getApplicationContext();
        bindContext(appContext);
    }

    /**
     * VpnListenerAdapter
     **/

    @Override
    public void bindContext(Context appContext) {
        synchronized (this) {
            if (analyticsClient == null) {
                String account = "analytics.example";
                // The endpoint is read from remote config only when the client is first created;
                // later binds keep the existing client.
                String endpoint = FirebaseRemoteConfigHelper.INSTANCE.getTwokAnalyticsEndpoint();
                analyticsClient = WoopraFactory.create(this.appContext).getTracker(account, endpoint);
            }

            // Runs on every bind, so the session follows the current Android ID and the id, email
            // and login attributes are rewritten from loginStore each time.
            updateUser();
            updateUserIds();
        }
    }

    @Override
    public void onPurchaseStarted(ProductInfo product, MarketType marketType) {
        String eventName = eventName(PurchaseListener.PurchaseStage.STARTED);
        TrackEvent event = new TrackEvent(eventName);

        addPurchaseParams(product, event, marketType);
        sendEvent(event, marketType);
    }

    @Override
    public void onStorePurchaseCompleted(ProductInfo product, MarketType marketType) {
        String eventName = eventName(PurchaseListener.PurchaseStage.STORE_COMPLETED);
        TrackEvent event = new TrackEvent(eventName);

        addPurchaseParams(product, event, marketType);
        sendEvent(event, marketType);
    }

    @Override
    public void onPurchaseSucceeded(ProductInfo product, MarketType marketType) {
        String eventName = eventName(PurchaseListener.PurchaseStage.SUCCEED);
        TrackEvent event = new TrackEvent(eventName);

        addPurchaseParams(product, event, marketType);
        sendEvent(event, marketType);
    }

    @Override
    public void onVerificationSucceeded(ProductInfo product, MarketType marketType) {
        String eventName = eventName(PurchaseListener.PurchaseStage.VPNSERVER_COMPLETED);
        TrackEvent event = new TrackEvent(eventName);

        addPurchaseParams(product, event, marketType);
        sendEvent(event, marketType);
    }

    @Override
    public void onVerificationStarted(ProductInfo product, MarketType marketType) {
        String eventName = eventName(PurchaseListener.PurchaseStage.VPNSERVER_STARTED);
        TrackEvent event = new TrackEvent(eventName);

        addPurchaseParams(product, event, marketType);
        sendEvent(event, marketType);
    }

    @Override
    public void onVerificationFailed(ProductInfo product, Types.ErrorType errorType, String message,
                                  MarketType marketType) {
        // Verification failures and purchase failures share logPurchaseFailure and differ only in
        // the stage, which picks the event name.
        logPurchaseFailure(PurchaseListener.PurchaseStage.VPNSERVER_FAILED, errorType, message, product, marketType);
    }

    @Override
    public void onPurchaseFailed(ProductInfo product, Types.ErrorType errorType, String message,
                                    MarketType marketType) {
        logPurchaseFailure(PurchaseListener.PurchaseStage.CANCELLED, errorType, message, product, marketType);
    }

    /**
     * This class does not track errors reported through onError.
     */
    @Override
    public void onError(String msg, Exception ex, Integer errorCode) {
    }

    @Override
    public void onEvent(String event, String email) {
        // The event argument is stored as the name attribute and email as the email attribute of
        // the current session.
        updateUser();
        setUserInfo(event, email);
    }

    @Override
    public void setUserProperty(String domain, String login) {
        updateUser();
        setUserInfo(domain, login);
    }

    private void setUserInfo(String domain, String login) {
        // Refreshing the session first makes the attributes land on the session for the current
        // Android ID.
        updateUser();
        setUserAttribute("name", domain);
        setUserAttribute("email", login);
    }

    @Override
    public void clear() {
        // Only name, email and id are removed. vpn_user_id and vpn_login, set by updateUserIds,
        // stay until the next bind rewrites them.
        removeUserAttribute("name");
        removeUserAttribute("email");
        removeUserAttribute("id");
    }

    @Override
    public void onStoreFailure(StoreErrorType error, Throwable ex, MarketType marketType) {

        // Store failures carry no purchase properties, only the problem code, the optional details
        // and the common properties added in sendEvent.
        TrackEvent event = new TrackEvent("general_error");
        event.putProperty("problem_code", problemCodeName(error));

        if (ex != null) {
            // Only billing-related frames are kept, and the text comes from getMessage, so a null
            // message appears as the word null.
            String stack = billingStackTrace(ex.getStackTrace());
            event.putProperty("problem_details",
                    ex.getMessage() + "\nStacktrace: " + stack
            );
        }

        sendEvent(event, marketType);
    }

    /**
     * Private
     **/
    private String billingStackTrace(StackTraceElement[] stackTrace) {
        // Collects up to five frames whose class name contains billing in any case, in stack order
        // and separated by newlines; with no match it returns an empty string. Example: frames
        // from a BillingClient class, an Activity and a BillingHelper class give the first and
        // third frames on two lines.
        String result = "";

        int elementCount = 5;
        int billingElementCount = 0;

        for (StackTraceElement element : stackTrace) {

            if (element.getClassName().toLowerCase(Locale.ENGLISH).contains("billing")) {
                result += (billingElementCount == 0 ? "" : "\n") + element.toString();
                billingElementCount++;
            }
            // Checked after each frame, so the loop stops as soon as the fifth match is added.
            if (billingElementCount >= elementCount)
                break;
        }

        return result;
    }

    private String problemCodeName(StoreErrorType symbol) {
        String codeName;

        // Same codes as in AppEventsTracker; unlisted constants become unknown and a null error
        // makes the switch throw.
        switch (symbol) {
            case SERVER_NOT_AVAILABLE:
                codeName = "server_is_not_available";
                break;
            case NO_PRODUCTS_FROM_STORE:
                codeName = "no_subsc_from_store";
                break;
            case NO_PRODUCTS_FROM_SERVER:
                codeName = "no_subsc_from_server";
                break;
            case NO_COMMON_PRODUCTS_WITH_STORE:
                codeName = "no_common_subscr_with_store";
                break;
            case OTHER:
                codeName = "other";
                break;
            default:
                codeName = "unknown";
        }

        return codeName;
    }

    private String eventName(PurchaseListener.PurchaseStage purchaseState) {
        String eventName = null;

        // A stage without a case leaves the event name null.
        switch (purchaseState) {
            case STARTED:
                eventName = "purchase_started";
                break;
            case CANCELLED:
                eventName = "purchase_cancelled";
                break;
            case STORE_COMPLETED:
                eventName = "purchase_store_completed";
                break;
            case VPNSERVER_STARTED:
                eventName = "purchase_vpnserver_started";
                break;
            case VPNSERVER_FAILED:
                eventName = "purchase_vpnserver_failed";
                break;
            case VPNSERVER_COMPLETED:
                eventName = "purchase_vpnserver_completed";
                break;
            case SUCCEED:
                eventName = "purchase_finished_successfully";
                break;
        }

        return eventName;
    }

    private void addPurchaseParams(ProductInfo product, TrackEvent event, MarketType marketType) {

        // Always reported as 0; nothing here marks a voucher.
        event.putProperty("is_voucher_used", String.valueOf(0));
        if (product != null) {

            BigDecimal price = product.getPrice();
            if (price != null) {
                // ROUND_CEILING rounds toward positive infinity at two places, so 4.991 becomes
                // 5.00 while 4.99 stays 4.99.
                event.putProperty(
                        "amount_paid",
                        price.setScale(2, BigDecimal.ROUND_CEILING).toString()
                );
                // The currency is only added together with a price.
                event.putProperty(
                        "currency",
                        product.getCurrencyName()
                );
            }

            event.putProperty("days_extended", String.valueOf(product.getDaysAdded()));

            // Falls back to the text unknown when there are no store details; otherwise the store
            // price is joined in its string form.
            Object orderPrice = (product.getStoreDetails() != null ? product.getStoreDetails().getPrice() : "unknown");
            event.putProperty("comments", "original price: " + orderPrice);
        }
    }

    /**
     * Example: with a default locale of de_DE this writes language de, country Germany and
     * country_iso_code DE.
     */
    private void addCommonParams(TrackEvent event, MarketType marketType) {
        event.putProperty("os", "Android");
        event.putProperty("os_ver", DeviceUtils.getOsVersionName());
        event.putProperty("app_ver", AppInfo.getAppVersion(appContext));
        event.putProperty("language", Locale.getDefault().getLanguage());
        event.putProperty("country", Locale.getDefault().getDisplayCountry(Locale.ENGLISH));
        event.putProperty("country_iso_code",
                Locale.getDefault().getCountry().toUpperCase(Locale.ENGLISH));

        String storeName = "";
        // FREE_GOOGLE falls through to the paypal label. A market type without a case leaves store
        // empty, and a null type makes the switch throw.
        switch (marketType) {
            case AMAZON:
                storeName = "amazon";
                break;
            case PAYPAL:
            case FREE_GOOGLE:
                storeName = "paypal";
                break;
            case PAYMENTWALL:
                storeName = "paymentwall";
                break;
            case GOOGLE:
                storeName = "google";
                break;
            case SAMSUNG:
                storeName = "samsung";
                break;
        }
        event.putProperty("store", storeName);
    }

    private void logPurchaseFailure(
            PurchaseListener.PurchaseStage purchaseState,
            Types.ErrorType errorType,
            String additionalInfo,
            ProductInfo product,
            MarketType marketType) {

        String eventName = eventName(purchaseState);
        TrackEvent event = new TrackEvent(eventName);

        addPurchaseParams(product, event, marketType);

        // A null errorType or a constant without a case keeps the default unknown.
        String reasonCode = "unknown";
        if (errorType != null)
            switch (errorType) {
                case USER:
                    reasonCode = "user";
                    break;
                case UNKNOWN:
                    reasonCode = "unknown";
                    break;
                case PAYMENT_VERIFICATION_ERROR:
                    reasonCode = "payment_verification_error";
                    break;
            }

        event.putProperty("reason_code", reasonCode);
        // The caller's message goes out unchanged as reason_details.
        event.putProperty("reason_details", additionalInfo);

        sendEvent(event, marketType);
    }

    private void updateUser() {
        // The session is replaced only when the Android ID differs from its cookie, so repeated
        // calls keep the same session and its attributes.
        String androidId = DeviceUtils.getAndroidId(appContext);
        if (!userProfile.getCookie().equals(androidId))
            userProfile = VisitorSession.fromCookie(androidId);
    }

    private void updateUserIds() {
        String id = loginStore.getUserId();
        String email = loginStore.getUserEmail();
        String login = loginStore.getWebLogin();

        // The user id is written under both id and vpn_user_id.
        setUserAttribute("id", id);
        setUserAttribute("vpn_user_id", id);
        setUserAttribute("email", email);
        setUserAttribute("vpn_login", login);
    }

    private void setUserAttribute(String key, String value) {
        userProfile.addProperty(key, value);
    }

    private void removeUserAttribute(String key) {
        userProfile.getProperties().remove(key);
    }

    private void sendEvent(TrackEvent event, MarketType marketType) {
        addCommonParams(event, marketType);
        // put replaces the session of an equal key that is already pending, so an equal event sent
        // again goes out with the newest session.
        pendingEvents.put(event, userProfile);

        // Every still-pending entry is resubmitted, not just this one, so earlier failures are
        // retried. SendEventTask skips entries already delivered by the time it runs. The map's own
        // lock keeps the worker from removing entries during the iteration.
        synchronized (pendingEvents) {
            for (Map.Entry<TrackEvent, VisitorSession> entry : pendingEvents.entrySet()) {
                executor.submit(new SendEventTask(entry.getKey(), entry.getValue()));
            }
        }
    }

    /**
     * Inners
     **/
    private class SendEventTask implements Runnable {

        private final TrackEvent event;

        private final VisitorSession user;

        private SendEventTask(TrackEvent event, VisitorSession user) {
            this.event = event;
            this.user = user;
        }

        @Override
        public void run() {
            if (pendingEvents.containsKey(event)) {
                // The client holds one session at a time, so the session is set right before each
                // send.
                analyticsClient.setSession(user);

                Future<Boolean> response = analyticsClient.send(event);

                // A null future, a false result or a failed get all leave the entry pending for
                // the next sendEvent. get blocks the worker until the send finishes, so queued
                // tasks wait behind it.
                if (response != null) {
                    try {
                        if (response.get()) {
                            pendingEvents.remove(event);
                        }
                    } catch (InterruptedException | ExecutionException ex) {
                        // The failure is only printed, and the entry stays in pendingEvents.
                        ex.printStackTrace();
                    }
                }
            }
        }

    }

}
