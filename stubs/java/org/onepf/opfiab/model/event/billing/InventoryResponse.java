// Stand-in for OPFIab billing: the purchases the store holds.
package org.onepf.opfiab.model.event.billing;

import org.onepf.opfiab.model.billing.Purchase;
import org.onepf.opfiab.verification.VerificationResult;

import java.util.Map;

public class InventoryResponse extends BillingResponse {
    private final Map<Purchase, VerificationResult> inventory;

    public InventoryResponse(Status status, Map<Purchase, VerificationResult> inventory) {
        super(status);
        this.inventory = inventory;
    }

    public Map<Purchase, VerificationResult> getInventory() {
        return inventory;
    }

    public boolean hasMore() {
        return false;
    }

    @Override
    public String toString() {
        return super.toString() + inventory;
    }
}
