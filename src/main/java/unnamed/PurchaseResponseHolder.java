/*
 * Carries one PurchaseResponse unchanged; the reference is final, so a holder always returns what
 * it was built with.
 */
package unnamed;

import org.onepf.opfiab.model.event.billing.PurchaseResponse;

public class PurchaseResponseHolder {
    private final PurchaseResponse response;

    public PurchaseResponseHolder(PurchaseResponse response) {
        this.response = response;
    }

    public PurchaseResponse getResponse() {
        return response;
    }
}
