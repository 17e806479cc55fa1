package unnamed;

public class UpdateError extends ErrorResult {
    /**
     * The message form is a failure; the boolean form leaves the message empty.
     */
    public UpdateError(String message) {
        super(message);
    }

    public UpdateError(boolean success) {
        super(success);
    }
}
