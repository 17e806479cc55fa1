package unnamed;

public class RegistrationError extends ErrorResult {
    /**
     * The message form is never offline; the boolean form leaves the message empty.
     */
    public RegistrationError(String message) {
        super(message);
    }

    public RegistrationError(boolean offline) {
        super(offline);
    }
}
