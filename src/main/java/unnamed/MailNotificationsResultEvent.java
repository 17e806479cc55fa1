package unnamed;

public class ServerError extends ErrorResult {
    /**
     * The message form is a failure; the boolean form leaves the message empty.
     */
    public ServerError(String message) {
        super(message);
    }

    public ServerError(boolean success) {
        super(success);
    }
}
