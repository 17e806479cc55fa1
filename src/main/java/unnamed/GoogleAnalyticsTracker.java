package unnamed;

import android.app.Activity;
import android.content.Context;

import com.calrator.androidclient.net.models.ProductsInfoResponse.ProductInfo;
import com.calrator.androidclient.util.ErrorTypes.Types;
import com.calrator.androidstandaloneclient.R;

/**
 * Every handler dereferences tracker unchecked and relies on the constructor's bindContext having
 * created it.
 */
public class GoogleAnalyticsTracker extends VpnListenerAdapter {

    // Trackers
    private com.google.android.gms.analytics.g tracker;

    // Constructors
    public GoogleAnalyticsTracker(Context appContext) {
        bindContext(appContext);
    }

    /**
     * VpnListenerAdapter
     **/

    @Override
    public void bindContext(Context appContext) {
        synchronized (this) {
            // Created once from the R.xml.analytics resource. Later rebinds keep the first
            // tracker.
            if (tracker == null) {
                com.google.android.gms.analytics.c analytics = com.google.android.gms.analytics.c.a(appContext);
                int analyticsResID = R.xml.analytics;
                tracker = analytics.a(analyticsResID);
            }
        }
    }

    public com.google.android.gms.analytics.g getTracker() {
        return tracker;
    }

    /**
     * No-op: errors reach this class but are not reported.
     */
    @Override
    public void onError(String msg, Exception ex, Integer errorCode) {
    }

    @Override
    public void onPurchaseCancelled(ProductInfo product, MarketType marketType) {
        com.google.android.gms.analytics.d.a builder =
                new com.google.android.gms.analytics.d.a(
                        "purchase",
                        "PURCHASE_STARTED"
                ).c(storeName(marketType));

        builder.a(6, describeProduct(product));
        tracker.a(builder.a());
    }

    @Override
    public void onPurchaseVerified(ProductInfo product, MarketType marketType) {
        com.google.android.gms.analytics.d.a builder =
                new com.google.android.gms.analytics.d.a(
                        "purchase",
                        "PURCHASE_SUCCEEDED"
                ).c(storeName(marketType));
        builder.a(6, describeProduct(product));
        tracker.a(builder.a());
    }

    @Override
    public void onPurchaseSucceeded(ProductInfo product, Types.ErrorType errorType, String message,
                                    MarketType marketType) {
        com.google.android.gms.analytics.d.a builder =
                new com.google.android.gms.analytics.d.a(
                        "purchase",
                        "PURCHASE_FAILED"
                ).c(storeName(marketType));

        builder.a(6, describeProduct(product));
        // The error type is attached only when present.
        if (errorType != null) {
            builder.a(3, errorType.toString());
        }

        tracker.a(builder.a());
    }

    /**
     * release, connect and disconnect send TRIAL_SUCCEEDED, TRIAL_STARTED and TRIAL_FAILED
     * respectively, with no product or store.
     */
    @Override
    public void release() {
        tracker.a(new com.google.android.gms.analytics.d.a(
                "purchase",
                "TRIAL_SUCCEEDED"
        ).a());
    }

    @Override
    public void connect() {
        tracker.a(new com.google.android.gms.analytics.d.a(
                "purchase",
                "TRIAL_STARTED"
        ).a());
    }

    @Override
    public void disconnect() {
        tracker.a(new com.google.android.gms.analytics.d.a(
                "purchase",
                "TRIAL_FAILED"
        ).a());
    }

    @Override
    public void refresh() {
        tracker.a(new com.google.android.gms.analytics.d.a(
                "registration",
                "REGISTERED"
        ).a());
    }

    /**
     * Uses the given activity as the context on each call, not the stored tracker.
     */
    @Override
    public void bindActivity(Activity activity) {
        com.google.android.gms.analytics.c.a((Context) activity).a(activity);
    }


    @Override
    public void unbindActivity(Activity activity) {
        com.google.android.gms.analytics.c.a((Context) activity).c(activity);
    }

    /**
     * marketType must be non-null. The enum name is used as is, e.g. GOOGLE stays "GOOGLE".
     */
    private String storeName(MarketType marketType) {
        return marketType.name();
    }

}
