// Stand-in for OPFIab billing: a request made to the store.
package org.onepf.opfiab.model.event.billing;

public class BillingRequest {
    private final String description;

    public BillingRequest(String description) {
        this.description = description;
    }

    @Override
    public String toString() {
        return "BillingRequest{" + description + "}";
    }
}
