package unnamed;

public class ConnectionError extends ErrorResult {
    /**
     * The message form is a failure; the boolean form leaves the message empty.
     */
    public ConnectionError(String message) {
        super(message);
    }

    public ConnectionError(boolean success) {
        super(success);
    }
}
