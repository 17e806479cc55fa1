package unnamed;

public class PurchaseError extends ErrorResult {
    /**
     * The message form is never offline; the boolean form leaves the message empty.
     */
    public PurchaseError(String message) {
        super(message);
    }

    public PurchaseError(boolean offline) {
        super(offline);
    }
}
