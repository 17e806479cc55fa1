package unnamed;

public class ServerError extends ErrorResult {
    /**
     * The message form is never offline; the boolean form leaves the message empty.
     */
    public ServerError(String message) {
        super(message);
    }

    public ServerError(boolean offline) {
        super(offline);
    }
}
