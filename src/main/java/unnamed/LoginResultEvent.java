package unnamed;

public class AuthError extends ErrorResult {
    /**
     * The message form is a failure; the boolean form leaves the message empty.
     */
    public AuthError(String message) {
        super(message);
    }

    public AuthError(boolean success) {
        super(success);
    }
}
