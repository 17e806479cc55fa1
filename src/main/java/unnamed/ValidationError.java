package unnamed;

public class ValidationError extends ErrorResult {
    /**
     * The message form is never offline; the boolean form leaves the message empty.
     */
    public ValidationError(String message) {
        super(message);
    }

    public ValidationError(boolean offline) {
        super(offline);
    }
}
