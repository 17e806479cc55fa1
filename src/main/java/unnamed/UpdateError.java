package unnamed;

public class UpdateError extends ErrorResult {
    /**
     * The message form is never offline; the boolean form leaves the message empty.
     */
    public UpdateError(String message) {
        super(message);
    }

    public UpdateError(boolean offline) {
        super(offline);
    }
}
