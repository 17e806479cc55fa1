package unnamed;

public class ValidationError extends ErrorResult {
    /**
     * The message form is a failure; the boolean form leaves the message empty.
     */
    public ValidationError(String message) {
        super(message);
    }

    public ValidationError(boolean success) {
        super(success);
    }
}
