package unnamed;

public class ConnectionError extends ErrorResult {
    /**
     * The message form is never offline; the boolean form leaves the message empty.
     */
    public ConnectionError(String message) {
        super(message);
    }

    public ConnectionError(boolean offline) {
        super(offline);
    }
}
