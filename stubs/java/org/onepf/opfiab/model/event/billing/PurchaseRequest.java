// Stand-in for OPFIab billing: a request to buy a SKU.
package org.onepf.opfiab.model.event.billing;

public class PurchaseRequest extends BillingRequest {
    private final String sku;

    public PurchaseRequest(String sku) {
        super("purchase " + sku);
        this.sku = sku;
    }

    public String getSku() {
        return sku;
    }
}
