package unnamed;

public class LoginError extends ErrorResult {
    /**
     * The message form is a failure; the boolean form leaves the message empty.
     */
    public LoginError(String message) {
        super(message);
    }

    public LoginError(boolean success) {
        super(success);
    }
}
