/*
 * Carries the outcome of billing setup, which BillingManager posts after OPFIab responds.
 */
package unnamed;

public class BillingSetupEvent {
    private final boolean successful;

    public BillingSetupEvent(boolean successful) {
        this.successful = successful;
    }

    public boolean getSuccessful() {
        return successful;
    }
}
