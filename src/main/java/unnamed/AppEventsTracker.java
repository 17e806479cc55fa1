/*
 * Logs purchase progress and store failures as app events through one AppEventsLogger. Every
 * purchase callback hands logPurchaseEvent a fresh Bundle, sometimes pre-filled with failure
 * details. logPurchaseEvent adds the build flavour, product and currency parameters, maps the
 * stage to an event name and logs it. A successful purchase is logged twice: once through
 * logPurchase with price and currency, then as a stage event. Store failures go out as a
 * general_error event with a problem code and the full stack trace. The constructor calls
 * bindContext, which creates the logger, so every callback can rely on it.
 */
package unnamed;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import com.calrator.androidclient.net.models.ProductsInfoResponse.ProductInfo;
import com.calrator.androidclient.util.ErrorTypes.Types;
import com.facebook.appevents.AppEventsLogger;

import java.util.Currency;
import java.util.Locale;

/**
 * Each callback reports a fixed stage: onPurchaseStarted as STARTED, onStorePurchaseCompleted as
 * STORE_COMPLETED, onPurchaseSucceeded as SUCCEED, onVerificationSucceeded as VPNSERVER_COMPLETED,
 * onVerificationStarted as VPNSERVER_STARTED, onVerificationFailed as VPNSERVER_FAILED and
 * onPurchaseFailed as CANCELLED.
 */
public class AppEventsTracker extends VpnListenerAdapter {

    /**
     * Created once in bindContext and never reset; every logging path dereferences it without a
     * null check.
     */
    private AppEventsLogger eventLogger;

    public AppEventsTracker(Context appContext) {
        bindContext(appContext);
    }

    /**
     * VpnListenerAdapter
     **/

    @Override
    public void bindContext(Context appContext) {
        // The lock on this and the null check make repeated or concurrent bindContext calls keep
        // the first logger instead of creating another.
        synchronized (this) {
            if (eventLogger == null)
                eventLogger = AppEventsLogger.newLogger(appContext);
        }
    }

    @Override
    public void onPurchaseStarted(ProductInfo product, MarketType marketType) {
        // Each call gets its own Bundle because logPurchaseEvent writes into the Bundle it
        // receives.
        logPurchaseEvent(PurchaseListener.PurchaseStage.STARTED, product, new Bundle());
    }

    @Override
    public void onStorePurchaseCompleted(ProductInfo product, MarketType marketType) {
        logPurchaseEvent(PurchaseListener.PurchaseStage.STORE_COMPLETED, product, new Bundle());
    }

    @Override
    public void onPurchaseSucceeded(ProductInfo product, MarketType marketType) {
        Bundle params = new Bundle();
        addBuildParams(params);
        addProductParams(product, params);
        // Throws before anything is logged if the product is null or its currency name is not an
        // ISO 4217 code that Currency recognises.
        Currency currency = Currency.getInstance(product.getCurrencyName());

        eventLogger.logPurchase(
                product.getPrice(),
                currency,
                params
        );

        // The stage event uses a separate Bundle, so it carries the same build and product
        // parameters but not the purchase amount.
        logPurchaseEvent(PurchaseListener.PurchaseStage.SUCCEED, product, new Bundle());
    }

    @Override
    public void onVerificationSucceeded(ProductInfo product, MarketType marketType) {
        logPurchaseEvent(PurchaseListener.PurchaseStage.VPNSERVER_COMPLETED, product, new Bundle());
    }

    @Override
    public void onVerificationStarted(ProductInfo product, MarketType marketType) {
        logPurchaseEvent(PurchaseListener.PurchaseStage.VPNSERVER_STARTED, product, new Bundle());
    }

    @Override
    public void onVerificationFailed(ProductInfo product, Types.ErrorType errorType, String message,
                                  MarketType marketType) {

        Bundle errorParams = new Bundle();
        if (errorType != null) {
            // Example: PAYMENT_VERIFICATION_ERROR becomes payment_verification_error.
            // Locale.ENGLISH keeps the lowercasing independent of the device locale. A null
            // errorType simply leaves out fail_reason.
            errorParams.putString("fail_reason", errorType.name().toLowerCase(Locale.ENGLISH));
        }

        // The message is stored even when null, since Bundle accepts null strings.
        errorParams.putString("additional_info", message);
        logPurchaseEvent(PurchaseListener.PurchaseStage.VPNSERVER_FAILED, product, errorParams);
    }

    @Override
    public void onPurchaseFailed(ProductInfo product, Types.ErrorType errorType, String message,
                                    MarketType marketType) {

        Bundle errorParams = new Bundle();
        if (errorType != null)
            errorParams.putString("fail_reason", errorType.name().toLowerCase(Locale.ENGLISH));
        errorParams.putString("additional_info", message);
        logPurchaseEvent(PurchaseListener.PurchaseStage.CANCELLED, product, errorParams);
    }

    @Override
    public void onStoreFailure(StoreErrorType error, Throwable ex, MarketType marketType) {

        Bundle logParams = new Bundle();
        addBuildParams(logParams);
        logParams.putString("problem_code", problemCodeName(error));

        if (ex != null) {
            String stack = Log.getStackTraceString(ex);
            // Log.getStackTraceString gives the full trace, so problem_details holds the exception
            // summary followed by every frame.
            logParams.putString("problem_details", ex.toString() + "\nStacktrace: " + stack);
        }

        eventLogger.logEvent("general_error", logParams);
    }

    /**
     * Private
     **/
    private void logPurchaseEvent(PurchaseListener.PurchaseStage purchaseState, ProductInfo product,
                                  Bundle params) {
        // Parameters already in the caller's Bundle, such as fail_reason, are kept, and the ones
        // added here overwrite any keys with the same name. Unlike addProductParams, this method
        // reads the product's currency, so it needs a non-null product with a valid currency code.
        String eventName = eventName(purchaseState);
        addBuildParams(params);
        addProductParams(product, params);
        params.putString("fb_currency", product.getCurrencyName());
        // Besides the plain fb_currency string, the Currency object itself is stored as a
        // Serializable value.
        params.putSerializable("currency",
                Currency.getInstance(product.getCurrencyName()));

        eventLogger.logEvent(
                eventName,
                params
        );
    }

    private void addProductParams(ProductInfo product, Bundle params) {

        // A null product leaves out the content keys instead of failing.
        if (product != null) {
            params.putString("fb_content_type",
                    describeProduct(product));
            params.putString("fb_content_id",
                    product.getSku());
        }
    }

    private void addBuildParams(Bundle params) {
        // The flavour is a fixed string attached to every event this class logs.
        params.putString("build_flavour",
                "vpnShieldFreeGoogle");
    }

    private String eventName(PurchaseListener.PurchaseStage purchaseState) {
        String eventName = null;

        // A stage with no case here leaves the name null, and a null stage makes the switch throw.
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

    private String problemCodeName(StoreErrorType symbol) {
        String codeName;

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
            // Any other constant maps to unknown; a null error makes the switch throw.
            default:
                codeName = "unknown";
        }

        return codeName;
    }

}
