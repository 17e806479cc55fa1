package unnamed;

public class PasswordChangeResultEvent extends ErrorResult {
    /**
     * The message form is a failure; the boolean form leaves the message empty.
     */
    public PasswordChangeResultEvent(String message) {
        super(message);
    }

    public PasswordChangeResultEvent(boolean success) {
        super(success);
    }
}
