// Stand-in for OPFIab billing: the store's answer to a request.
package org.onepf.opfiab.model.event.billing;

public class BillingResponse {
    private final Status status;

    BillingResponse(Status status) {
        this.status = status;
    }

    public Status getStatus() {
        return status;
    }

    public boolean isSuccessful() {
        return status == Status.SUCCESS;
    }

    @Override
    public String toString() {
        return getClass().getSimpleName() + "{status=" + status + "}";
    }
}
