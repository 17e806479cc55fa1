package unnamed;

public class PasswordRecoveryResultEvent extends ErrorResult {
    /**
     * The message form is a failure; the boolean form leaves the message empty.
     */
    public PasswordRecoveryResultEvent(String message) {
        super(message);
    }

    public PasswordRecoveryResultEvent(boolean success) {
        super(success);
    }
}
