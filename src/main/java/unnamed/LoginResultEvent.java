package unnamed;

public class LoginResultEvent extends ErrorResult {
    /**
     * The message form is a failure; the boolean form leaves the message empty.
     */
    public LoginResultEvent(String message) {
        super(message);
    }

    public LoginResultEvent(boolean success) {
        super(success);
    }
}
