package unnamed;

import com.calrator.androidclient.BaseApplication;

/**
 * Each call gives a new PurchaseStorage, while the billing controller is shared.
 */
public class ClientModule {

    private BillingManager tokenStore;

    public PurchaseStorage createProvider() {
        return new PurchaseStorage2();
    }

    /**
     * Synchronized, so concurrent first calls still create one BillingManager.
     */
    public synchronized BillingController getTokenStore(BaseApplication context) {
        if (tokenStore == null) {
            tokenStore = new BillingManager(context);
        }
        return tokenStore;
    }
}
