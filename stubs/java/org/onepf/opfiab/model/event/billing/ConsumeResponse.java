// Stand-in for OPFIab billing: how consuming a purchase ended.
package org.onepf.opfiab.model.event.billing;

import org.onepf.opfiab.model.billing.Purchase;

public class ConsumeResponse extends BillingResponse {
    private final Purchase purchase;

    public ConsumeResponse(Status status, Purchase purchase) {
        super(status);
        this.purchase = purchase;
    }

    public Purchase getPurchase() {
        return purchase;
    }
}
