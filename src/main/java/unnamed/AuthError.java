package unnamed;

public class AuthError extends ErrorResult {
    /**
     * The message form is never offline; the boolean form leaves the message empty.
     */
    public AuthError(String message) {
        super(message);
    }

    public AuthError(boolean offline) {
        super(offline);
    }
}
