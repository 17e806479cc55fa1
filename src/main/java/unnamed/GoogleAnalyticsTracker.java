/*
 * Reports purchases, trials, registration and activity starts and stops to a Google Analytics
 * Tracker. bindContext builds the tracker once from the R.xml.analytics configuration. Purchase
 * callbacks send events in the purchase category with one action per outcome, the market type's
 * enum name as label and the product description in custom dimension 6. Failures also put the
 * error type in dimension 3. The constructor binds at once, so tracker is set before any callback
 * sends a hit.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;

import com.calrator.androidclient.net.models.ProductsInfoResponse.ProductInfo;
import com.calrator.androidclient.util.ErrorTypes.Types;
import com.calrator.androidstandaloneclient.R;

public class GoogleAnalyticsTracker extends VpnListenerAdapter {

    // Trackers
    private com.google.android.gms.analytics.Tracker tracker;

    // Constructors
    public GoogleAnalyticsTracker(Context appContext) {
        bindContext(appContext);
    }

    /**
     * VpnListenerAdapter
     **/

    @Override
    public void bindContext(Context appContext) {
        // The lock and null check make later bindContext calls keep the first tracker.
        synchronized (this) {
            if (tracker == null) {
                com.google.android.gms.analytics.GoogleAnalytics analytics = com.google.android.gms.analytics.GoogleAnalytics.getInstance(appContext);
                int analyticsResID = R.xml.analytics;
                tracker = analytics.newTracker(analyticsResID);
            }
        }
    }

    /**
     * Returns the tracker created by the constructor's bind, so other code can send its own hits
     * through it.
     */
    public com.google.android.gms.analytics.Tracker getTracker() {
        return tracker;
    }

    /**
     * Errors are not reported to analytics.
     */
    @Override
    public void onError(String msg, Exception ex, Integer errorCode) {
    }

    @Override
    public void onPurchaseStarted(ProductInfo product, MarketType marketType) {
        com.google.android.gms.analytics.HitBuilders.EventBuilder builder =
                new com.google.android.gms.analytics.HitBuilders.EventBuilder(
                        "purchase",
                        "PURCHASE_STARTED"
                ).setLabel(storeName(marketType));

        // Dimension 6 holds the product description for every purchase event sent here.
        builder.setCustomDimension(6, describeProduct(product));
        tracker.send(builder.build());
    }

    @Override
    public void onPurchaseSucceeded(ProductInfo product, MarketType marketType) {
        com.google.android.gms.analytics.HitBuilders.EventBuilder builder =
                new com.google.android.gms.analytics.HitBuilders.EventBuilder(
                        "purchase",
                        "PURCHASE_SUCCEEDED"
                ).setLabel(storeName(marketType));
        builder.setCustomDimension(6, describeProduct(product));
        tracker.send(builder.build());
    }

    @Override
    public void onPurchaseFailed(ProductInfo product, Types.ErrorType errorType, String message,
                                    MarketType marketType) {
        com.google.android.gms.analytics.HitBuilders.EventBuilder builder =
                new com.google.android.gms.analytics.HitBuilders.EventBuilder(
                        "purchase",
                        "PURCHASE_FAILED"
                ).setLabel(storeName(marketType));

        builder.setCustomDimension(6, describeProduct(product));
        if (errorType != null) {
            // Dimension 3 holds the error type's toString value; a null errorType leaves it unset.
            builder.setCustomDimension(3, errorType.toString());
        }

        tracker.send(builder.build());
    }

    /**
     * onTestAccessGranted, onTestAccessRequested and onTestAccessFailed send TRIAL_SUCCEEDED,
     * TRIAL_STARTED and TRIAL_FAILED respectively, with no product or store.
     */
    @Override
    public void onTestAccessGranted() {
        tracker.send(new com.google.android.gms.analytics.HitBuilders.EventBuilder(
                "purchase",
                "TRIAL_SUCCEEDED"
        ).build());
    }

    @Override
    public void onTestAccessRequested() {
        tracker.send(new com.google.android.gms.analytics.HitBuilders.EventBuilder(
                "purchase",
                "TRIAL_STARTED"
        ).build());
    }

    @Override
    public void onTestAccessFailed() {
        tracker.send(new com.google.android.gms.analytics.HitBuilders.EventBuilder(
                "purchase",
                "TRIAL_FAILED"
        ).build());
    }

    @Override
    public void onUserRegistered() {
        // Registration uses its own category rather than purchase.
        tracker.send(new com.google.android.gms.analytics.HitBuilders.EventBuilder(
                "registration",
                "REGISTERED"
        ).build());
    }

    @Override
    public void bindActivity(Activity activity) {
        // reportActivityStart and reportActivityStop are meant to be called as a pair for each
        // activity so Google Analytics can measure its visible time.
        com.google.android.gms.analytics.GoogleAnalytics.getInstance(activity).reportActivityStart(activity);
    }


    @Override
    public void unbindActivity(Activity activity) {
        com.google.android.gms.analytics.GoogleAnalytics.getInstance(activity).reportActivityStop(activity);
    }

    private String storeName(MarketType marketType) {
        // Example: GOOGLE gives the label GOOGLE; a null market type throws.
        return marketType.name();
    }

}
