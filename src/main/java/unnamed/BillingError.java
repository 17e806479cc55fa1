package unnamed;

public class BillingError extends ErrorResult {
    /**
     * The message form is never offline; the boolean form leaves the message empty.
     */
    public BillingError(String message) {
        super(message);
    }

    public BillingError(boolean offline) {
        super(offline);
    }
}
