package unnamed;

import org.onepf.opfiab.model.billing.Purchase;

public class PurchaseFlowError extends ErrorResult {
    private Purchase purchase;

    public PurchaseFlowError(String message, Purchase purchase) {
        super(message);
        this.purchase = purchase;
    }

    /**
     * The success form carries no purchase, so getPurchase returns null for it.
     */
    public PurchaseFlowError(boolean success) {
        super(success);
    }

    public Purchase getPurchase() {
        return purchase;
    }
}
