package unnamed;

public class ServersUpdateResultEvent extends ErrorResult {
    /**
     * The message form is a failure; the boolean form leaves the message empty.
     */
    public ServersUpdateResultEvent(String message) {
        super(message);
    }

    public ServersUpdateResultEvent(boolean success) {
        super(success);
    }
}
