// Stand-in for OPFIab billing: the details the store knows for the SKUs asked for.
package org.onepf.opfiab.model.event.billing;

import org.onepf.opfiab.model.billing.SkuDetails;

import java.util.Collection;

public class SkuDetailsResponse extends BillingResponse {
    private final Collection<SkuDetails> skusDetails;

    public SkuDetailsResponse(Status status, Collection<SkuDetails> skusDetails) {
        super(status);
        this.skusDetails = skusDetails;
    }

    public Collection<SkuDetails> getSkusDetails() {
        return skusDetails;
    }

    @Override
    public String toString() {
        return super.toString() + skusDetails;
    }
}
