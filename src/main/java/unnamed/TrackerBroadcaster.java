/*
 * Passes every PurchaseListener callback on to a caller-supplied list of listeners, calling each
 * in list order. Any listener whose isAvailable returns false at that moment is skipped. On
 * construction, and again after any change to the default SharedPreferences, it calls bindContext
 * on the available listeners, so a listener that becomes available later still gets bound. The
 * broadcaster always reports itself available, so it can be placed wherever a single
 * PurchaseListener is expected.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.calrator.androidclient.net.models.ProductsInfoResponse.ProductInfo;
import com.calrator.androidclient.util.ErrorTypes.Types;

import java.util.List;

public final class TrackerBroadcaster implements SharedPreferences.OnSharedPreferenceChangeListener, PurchaseListener {

    // Contexts
    private Context appContext;

    // Listeners
    private final List<PurchaseListener> listeners;

    // Constructors
    public TrackerBroadcaster(final Context appContext, List<PurchaseListener> listeners) {
        this.appContext = appContext;
        this.listeners = listeners;

        // Listeners are bound before the preference listener is registered, so every rebind
        // follows an initial bind.
        init(appContext);
        // SharedPreferences holds registered change listeners weakly, so this broadcaster must
        // stay referenced elsewhere to keep receiving changes.
        PreferenceManager.getDefaultSharedPreferences(appContext).registerOnSharedPreferenceChangeListener(this);
    }

    // Overrides
    @Override
    public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
        // Any changed key triggers a full rebind. The trackers shown guard client creation with a
        // null check, so a rebind reuses their clients, though CustomAnalyticsTracker refreshes
        // its user attributes and LocaleTracker records its keys again.
        init(appContext);
    }

    private void init(Context appContext) {
        // The lock on this stops the constructor's bind and a preference-change rebind from
        // running at the same time.
        synchronized (this) {
            bindContext(appContext);
        }
    }

    @Override
    public void bindContext(Context appContext) {
        // Availability is checked on each call, so a listener that becomes unavailable is skipped
        // without being removed from the list.
        for (PurchaseListener listener : listeners)
            if (listener.isAvailable())
                listener.bindContext(appContext);
    }

    @Override
    public boolean isAvailable() {
        return true;
    }

    @Override
    public void onVpnStateChanged(VpnStateEvent state, VpnProfilesOrder profilesOrder) {
        for (PurchaseListener listener : listeners)
            if (listener.isAvailable())
                listener.onVpnStateChanged(state, profilesOrder);
    }

    @Override
    public void onError(String msg, Exception ex, Integer errorCode) {
        for (PurchaseListener listener : listeners)
            if (listener.isAvailable())
                listener.onError(msg, ex, errorCode);
    }

    @Override
    public void onPurchaseStarted(ProductInfo product, MarketType marketType) {
        // An exception thrown by one listener ends the loop, so later listeners miss that
        // callback.
        for (PurchaseListener listener : listeners)
            if (listener.isAvailable())
                listener.onPurchaseStarted(product, marketType);
    }

    @Override
    public void onStorePurchaseCompleted(ProductInfo product, MarketType marketType) {
        for (PurchaseListener listener : listeners)
            if (listener.isAvailable())
                listener.onStorePurchaseCompleted(product, marketType);
    }

    @Override
    public void onPurchaseSucceeded(ProductInfo product, MarketType marketType) {
        for (PurchaseListener listener : listeners)
            if (listener.isAvailable())
                listener.onPurchaseSucceeded(product, marketType);
    }

    @Override
    public void onVerificationSucceeded(ProductInfo product, MarketType marketType) {
        for (PurchaseListener listener : listeners) {
            if (listener.isAvailable())
                listener.onVerificationSucceeded(product, marketType);
        }
    }

    @Override
    public void onVerificationStarted(ProductInfo product, MarketType marketType) {
        for (PurchaseListener listener : listeners) {
            if (listener.isAvailable())
                listener.onVerificationStarted(product, marketType);
        }
    }

    @Override
    public void onVerificationFailed(ProductInfo product, Types.ErrorType errorType, String message,
                                  MarketType marketType) {
        for (PurchaseListener listener : listeners) {
            if (listener.isAvailable())
                listener.onVerificationFailed(product, errorType, message, marketType);
        }
    }

    @Override
    public void onPurchaseFailed(ProductInfo product, Types.ErrorType errorType, String message,
                                    MarketType marketType) {
        for (PurchaseListener listener : listeners) {
            if (listener.isAvailable())
                listener.onPurchaseFailed(product, errorType, message, marketType);
        }
    }

    @Override
    public void onTestAccessGranted() {
        for (PurchaseListener listener : listeners) {
            if (listener.isAvailable())
                listener.onTestAccessGranted();
        }
    }

    @Override
    public void onTestAccessRequested() {
        for (PurchaseListener listener : listeners) {
            if (listener.isAvailable())
                listener.onTestAccessRequested();
        }
    }

    @Override
    public void onTestAccessFailed() {
        for (PurchaseListener listener : listeners) {
            if (listener.isAvailable())
                listener.onTestAccessFailed();
        }
    }

    @Override
    public void onUserRegistered() {
        for (PurchaseListener listener : listeners) {
            if (listener.isAvailable())
                listener.onUserRegistered();
        }
    }

    @Override
    public void bindActivity(Activity activity) {
        // When GoogleAnalyticsTracker is in the list and available, this reaches its
        // reportActivityStart call.
        for (PurchaseListener listener : listeners) {
            if (listener.isAvailable())
                listener.bindActivity(activity);
        }
    }

    @Override
    public void unbindActivity(Activity activity) {
        for (PurchaseListener listener : listeners) {
            if (listener.isAvailable())
                listener.unbindActivity(activity);
        }
    }

    @Override
    public void onEvent(String event, String email) {
        for (PurchaseListener listener : listeners) {
            if (listener.isAvailable())
                listener.onEvent(event, email);
        }
    }

    @Override
    public void setUserProperty(String name, String id) {
        for (PurchaseListener listener : listeners) {
            if (listener.isAvailable())
                listener.setUserProperty(name, id);
        }
    }

    @Override
    public void clear() {
        // When CustomAnalyticsTracker is in the list, clear makes it drop its name, email and id
        // attributes.
        for (PurchaseListener listener : listeners) {
            if (listener.isAvailable())
                listener.clear();
        }
    }

    @Override
    public void onStoreFailure(StoreErrorType error, Throwable ex, MarketType marketType) {
        // The original throwable is passed on, and each tracker formats it in its own way.
        for (PurchaseListener listener : listeners) {
            if (listener.isAvailable())
                listener.onStoreFailure(error, ex, marketType);
        }
    }

    @Override
    public void onFailure(final Throwable ex) {
        // When LocaleTracker is in the list, it forwards this throwable to Crashlytics as a
        // non-fatal exception.
        for (PurchaseListener listener : listeners) {
            if (listener.isAvailable())
                listener.onFailure(ex);
        }

    }

}
