/*
 * Turns purchase, verification and store callbacks into analytics events and delivers them in the
 * background. Each callback builds a TrackEvent and adds purchase fields when a product is given.
 * sendEvent then adds device fields, records the event with the current visitor session in
 * pendingEvents, and resubmits every still-pending event to a single worker thread. A task removes
 * its event only after the tracker reports success, so failed events are retried on the next send.
 * The session is replaced whenever the Android id differs from its cookie.
 */
package unnamed;

import android.content.Context;

import com.core.androidclient.util.info.DeviceUtils;
import com.calrator.androidclient.firebase.FirebaseRemoteConfigHelper;
import com.calrator.androidclient.net.models.ProductsInfoResponse;
import com.calrator.androidclient.util.AppInfo;
import com.calrator.androidclient.util.ErrorTypes;

import java.math.BigDecimal;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

public class PurchaseAnalytics extends VpnListenerAdapter {


    /**
     * One worker thread runs send tasks one at a time in submission order, so two tasks never
     * switch the tracker's session at once.
     */
    private final ExecutorService executor = Executors.newFixedThreadPool(1);
    private Context appContext;
    private EventTracker tracker;
    private VisitorSession visitor = VisitorSession.create();
    /**
     * Insertion order makes resubmission go oldest first; keys compare by identity, so two events
     * with equal contents are separate entries.
     */
    private Map<TrackEvent, VisitorSession> pendingEvents = Collections.synchronizedMap(new LinkedHashMap<TrackEvent, VisitorSession>());

    public PurchaseAnalytics(Context context) {
        super(context);
        appContext = context.getApplicationContext();
        bindContext(context);
    }


    @Override
    public void bindContext(Context context) {
        synchronized (this) {
            if (tracker == null) {
                tracker = WoopraFactory.create(appContext).getTracker("analytics-site.example", null);
            }
            refreshCookie();
            // Copies the id, email and web login from the inherited loginStore onto the session
            // that refreshCookie just matched to the Android id.
            sendUserIdentity();
        }
    }

    @Override
    public boolean isAvailable() {
        return FirebaseRemoteConfigHelper.INSTANCE.getUseWoopraAnalytics();
    }


    @Override
    public void onPurchaseStarted(ProductsInfoResponse.ProductInfo productInfo, MarketType marketType) {
        // The progress and success callbacks share this shape: map the stage to an event name, add
        // purchase fields and send; only the stage differs.
        String eventName = purchaseEventName(PurchaseListener.PurchaseStage.STARTED);
        TrackEvent event = new TrackEvent(eventName);
        addPurchaseFields(productInfo, event, marketType);
        sendEvent(event, marketType);
    }

    @Override
    public void onStorePurchaseCompleted(ProductsInfoResponse.ProductInfo productInfo, MarketType marketType) {
        String eventName = purchaseEventName(PurchaseListener.PurchaseStage.STORE_COMPLETED);
        TrackEvent event = new TrackEvent(eventName);
        addPurchaseFields(productInfo, event, marketType);
        sendEvent(event, marketType);
    }

    @Override
    public void onPurchaseSucceeded(ProductsInfoResponse.ProductInfo productInfo, MarketType marketType) {
        String eventName = purchaseEventName(PurchaseListener.PurchaseStage.SUCCEED);
        TrackEvent event = new TrackEvent(eventName);
        addPurchaseFields(productInfo, event, marketType);
        sendEvent(event, marketType);
    }

    @Override
    public void onVerificationSucceeded(ProductsInfoResponse.ProductInfo productInfo, MarketType marketType) {
        String eventName = purchaseEventName(PurchaseListener.PurchaseStage.VPNSERVER_COMPLETED);
        TrackEvent event = new TrackEvent(eventName);
        addPurchaseFields(productInfo, event, marketType);
        sendEvent(event, marketType);
    }

    @Override
    public void onVerificationStarted(ProductsInfoResponse.ProductInfo productInfo, MarketType marketType) {
        String eventName = purchaseEventName(PurchaseListener.PurchaseStage.VPNSERVER_STARTED);
        TrackEvent event = new TrackEvent(eventName);
        addPurchaseFields(productInfo, event, marketType);
        sendEvent(event, marketType);
    }

    @Override
    public void onVerificationFailed(ProductsInfoResponse.ProductInfo productInfo, ErrorTypes.Types.ErrorType errorType, String reasonDetails, MarketType marketType) {
        PurchaseListener.PurchaseStage stage = PurchaseListener.PurchaseStage.VPNSERVER_FAILED;
        trackPurchaseEvent(stage, errorType, reasonDetails, productInfo, marketType);
    }

    @Override
    public void onPurchaseFailed(ProductsInfoResponse.ProductInfo productInfo, ErrorTypes.Types.ErrorType errorType, String reasonDetails, MarketType marketType) {
        // A failed purchase is reported under the cancelled stage, and trackPurchaseEvent turns
        // the error type into a reason code.
        PurchaseListener.PurchaseStage stage = PurchaseListener.PurchaseStage.CANCELLED;
        trackPurchaseEvent(stage, errorType, reasonDetails, productInfo, marketType);
    }

    @Override
    public void onError(String errorText, Exception errorException, Integer messageId) {

    }

    @Override
    public void onEvent(String key, String value) {
        refreshCookie();
        setNameAndEmail(key, value);
    }

    @Override
    public void setUserProperty(String key, String value) {
        refreshCookie();
        setNameAndEmail(key, value);
    }

    public void setNameAndEmail(String name, String email) {
        // Refreshing first makes the properties go onto the session for the current Android id.
        refreshCookie();
        putUserProperty("name", name);
        putUserProperty("email", email);

    }

    @Override
    public void clear() {
        // Only these three keys are removed from the current session; vpn_user_id and vpn_login
        // stay.
        removeUserProperty("name");
        removeUserProperty("email");
        removeUserProperty("id");
    }

    @Override
    public void onStoreFailure(StoreErrorType errorType, Throwable exc, MarketType marketType) {
        TrackEvent event = new TrackEvent("general_error");
        String problemCode = problemCode(errorType);
        event.putProperty("problem_code", problemCode);
        // Without an exception the event carries only the problem code; with one, the details are
        // the message plus up to five billing frames.
        if (exc != null) {
            String billingStackTrace = billingStackTrace(exc.getStackTrace());
            String problemDetails = exc.getMessage() + "\nStacktrace: " + billingStackTrace;
            event.putProperty("problem_details", problemDetails);
        }
        sendEvent(event, marketType);
    }

    /**
     * Keeps at most five frames whose class name contains "billing" in any case, joined by
     * newlines in their original order. For example, frames from classes A, BillingClient, B and
     * BillingHelper give two lines, and a trace with no such class gives an empty string. The
     * count check follows each frame, so the loop stops right after the fifth match.
     */
    private String billingStackTrace(StackTraceElement[] elements) {
        // catch only the billing stacktraces
        StringBuilder stackTrace = new StringBuilder();
        int count = 0;
        for (StackTraceElement line : elements) {
            String className = line.getClassName();
            if (className.toLowerCase(Locale.ENGLISH).contains("billing")) {
                String lineSeparator = count == 0 ? "" : "\n";
                stackTrace.append(lineSeparator).append(line.toString());
                count++;
            }
            if (count >= 5) {//no need to add more than 5 lines
                break;
            }
        }
        return stackTrace.toString(); 
    }

    private String problemCode(StoreErrorType errorType) {
        String problemCode = "unknown";

        // Every StoreErrorType constant has a case here, so "unknown" is returned only for a
        // constant that has none.
        switch (errorType) {
            case NO_PRODUCTS_FROM_STORE:
                problemCode = "no_subsc_from_store";
                break;
            case NO_PRODUCTS_FROM_SERVER:
                problemCode = "no_subsc_from_server";
                break;
            case NO_COMMON_PRODUCTS_WITH_STORE:
                problemCode = "no_common_subscr_with_store";
                break;
            case SERVER_NOT_AVAILABLE:
                problemCode = "server_is_not_available";
                break;
            case OTHER:
                problemCode = "other";
                break;
        }
        return problemCode;
    }

    private String purchaseEventName(PurchaseListener.PurchaseStage stage) {
        String eventName = null;

        switch (stage) {
            case STARTED:
                eventName = "purchase_started";
                break;
            case CANCELLED:
                eventName = "purchase_cancelled";
                break;
            case STORE_COMPLETED:
                eventName = "purchase_store_completed";
                break;
            case SUCCEED:
                eventName = "purchase_finished_successfully";
                break;
            case VPNSERVER_STARTED:
                eventName = "purchase_vpnserver_started";
                break;
            case VPNSERVER_COMPLETED:
                eventName = "purchase_vpnserver_completed";
                break;
            case VPNSERVER_FAILED:
                eventName = "purchase_vpnserver_failed";
                break;
        }
        return eventName;
    }

    private void addPurchaseFields(ProductsInfoResponse.ProductInfo productInfo, TrackEvent event, MarketType marketType) {

        // The voucher flag is always sent as "0", and it is the only field added when productInfo
        // is null.
        event.putProperty("is_voucher_used", "0");//TODO: Woopra - Voucher

        if (productInfo != null) {
            BigDecimal price = productInfo.getPrice();

            if (price != null) {
                // Rounds up to two decimals, so 4.991 becomes 5.00 and 4.5 becomes 4.50. Amount
                // and currency are both left out when the price is null, and putProperty drops a
                // null currency name.
                String price_str = price.setScale(2, BigDecimal.ROUND_CEILING).toString();
                event.putProperty("amount_paid", price_str);
                String currency = productInfo.getCurrencyName();
                event.putProperty("currency", currency);
            }

            String daysAdded = String.valueOf(productInfo.getDaysAdded());
            event.putProperty("days_extended", daysAdded);

            // The store's own price string goes only into a free-text comment, for example
            // "original price: unknown" when there are no store details.
            String originalPrice = productInfo.getStoreDetails() == null ? "unknown" : productInfo.getStoreDetails().getPrice();
            String comment = "original price: " + originalPrice;
            event.putProperty("comments", comment);
        }
    }


    private void addDeviceFields(TrackEvent event, MarketType marketType) {

        event.putProperty("os", "Android");

        String os_ver = DeviceUtils.getOsVersionName();
        event.putProperty("os_ver", os_ver);

        String app_ver = AppInfo.getAppVersion(appContext);
        event.putProperty("app_ver", app_ver);

        String language = Locale.getDefault().getLanguage();
        event.putProperty("language", language);

        // Country is the English display name while the ISO code is upper-cased, so a de_DE
        // default locale gives language "de", country "Germany" and code "DE".
        String country = Locale.getDefault().getDisplayCountry(Locale.ENGLISH);
        event.putProperty("country", country);

        String country_iso_code = Locale.getDefault().getCountry().toUpperCase(Locale.ENGLISH);
        event.putProperty("country_iso_code", country_iso_code);

        String store = "";
        // A market type with no case keeps an empty store value; FREE_GOOGLE is reported as
        // "paypal".
        switch (marketType) {
            case GOOGLE:
                store = "google";
                break;
            case SAMSUNG:
                store = "samsung";
                break;
            case AMAZON:
                store = "amazon";
                break;
            case FREE_GOOGLE:
                store = "paypal";
                break;
            case PAYMENTWALL:
                store = "paymentwall";
                break;
        }

        event.putProperty("store", store);
    }


    private void trackPurchaseEvent(PurchaseListener.PurchaseStage stage, ErrorTypes.Types.ErrorType errorType, String reasonDetails, ProductsInfoResponse.ProductInfo productInfo, MarketType marketType) {

        String purchaseEvent = purchaseEventName(stage);

        TrackEvent event = new TrackEvent(purchaseEvent);

        addPurchaseFields(productInfo, event, marketType);

        // A null error type, or one with no case below, is reported as "unknown".
        String reason_code = "unknown";
        if (errorType != null) {
            switch (errorType) {
                case USER:
                    reason_code = "user";
                    break;
                case PAYMENT_VERIFICATION_ERROR:
                    reason_code = "payment_verification_error";
                    break;
                case UNKNOWN:
                    reason_code = "unknown";
                    break;
            }
        }
        event.putProperty("reason_code", reason_code);

        // putProperty drops a null reasonDetails, so the event then has no reason_details field.
        event.putProperty("reason_details", reasonDetails);

        sendEvent(event, marketType);
    }


    private void refreshCookie() {
        String androidId = DeviceUtils.getAndroidId(appContext);
        // A different Android id starts a fresh session keyed by that id; events already queued
        // keep their old session.
        if (!visitor.getCookie().equals(androidId)) {
            visitor = VisitorSession.fromCookie(androidId);
        }
    }

    private void sendUserIdentity() {
        String vpnUserId = loginStore.getUserId();
        String email = loginStore.getUserEmail();
        String vpnLogin = loginStore.getWebLogin();

        putUserProperty("id", vpnUserId);
        putUserProperty("vpn_user_id", vpnUserId);
        putUserProperty("email", email);
        putUserProperty("vpn_login", vpnLogin);
    }

    private void putUserProperty(String key, String value) {
        visitor.addProperty(key, value);
    }

    private void removeUserProperty(String key) {
        visitor.getProperties().remove(key);
    }

    private void sendEvent(TrackEvent event, MarketType marketType) {

        addDeviceFields(event, marketType);

        pendingEvents.put(event, visitor);

        // resubmit every event that has not been delivered yet, under the map's lock so the worker
        // cannot remove entries during the iteration
        synchronized (pendingEvents) {
            for (Map.Entry<TrackEvent, VisitorSession> entry : pendingEvents.entrySet()) {
                // Each call submits one task per pending entry, so an undelivered event can have
                // several tasks queued; the containsKey check in the task turns the later ones
                // into no-ops once it is delivered.
                executor.submit(new SendEventTask(entry.getKey(), entry.getValue()));
            }
        }
    }

    private class SendEventTask implements Runnable {
        private final TrackEvent event;
        private final VisitorSession visitor;

        private SendEventTask(TrackEvent event, VisitorSession visitor) {
            this.event = event;
            this.visitor = visitor;
        }

        @Override
        public void run() {
            // An earlier task for the same event may already have delivered it, in which case
            // nothing is sent.
            if (pendingEvents.containsKey(event)) {
                // The session stored with the event is set first, so the event is attributed to
                // the visitor that was current when it was queued.
                tracker.setSession(visitor);
                Future<Boolean> trackFuture = tracker.send(event);
                if (trackFuture != null) {

                    try {
                        // Blocks this worker until the send finishes; a false result, a null
                        // future or an exception leaves the event pending for the next sendEvent
                        // call to retry.
                        if (trackFuture.get()) {//when success
                            pendingEvents.remove(event);
                        }
                    } catch (InterruptedException | ExecutionException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }
}
