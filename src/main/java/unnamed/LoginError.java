package unnamed;

public class LoginError extends ErrorResult {
    /**
     * The message form is never offline; the boolean form leaves the message empty.
     */
    public LoginError(String message) {
        super(message);
    }

    public LoginError(boolean offline) {
        super(offline);
    }
}
