/*
 * Keeps one BillingManager, created under the module's lock on first request, while each
 * createPurchaseStorage call returns a new DefaultPurchaseStorage.
 */
package unnamed;

import com.calrator.androidclient.BaseApplication;

public class ClientModule {

    private BillingManager billingManager;

    public PurchaseStorage createPurchaseStorage() {
        return new DefaultPurchaseStorage();
    }

    public synchronized BillingController getBillingController(BaseApplication context) {
        if (billingManager == null) {
            billingManager = new BillingManager(context);
        }
        return billingManager;
    }
}
