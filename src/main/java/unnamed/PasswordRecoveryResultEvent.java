package unnamed;

public class PasswordRecoveryResultEvent extends ErrorResult {
    /**
     * The message form is never offline; the boolean form leaves the message empty.
     */
    public PasswordRecoveryResultEvent(String message) {
        super(message);
    }

    public PasswordRecoveryResultEvent(boolean offline) {
        super(offline);
    }
}
