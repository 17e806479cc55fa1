// Stand-in for OPFIab billing: how a purchase ended.
package org.onepf.opfiab.model.event.billing;

import org.onepf.opfiab.model.billing.Purchase;

public class PurchaseResponse extends BillingResponse {
    private final Purchase purchase;

    public PurchaseResponse(Status status, Purchase purchase) {
        super(status);
        this.purchase = purchase;
    }

    public Purchase getPurchase() {
        return purchase;
    }
}
