package unnamed;

public class RegistrationError extends ErrorResult {
    /**
     * The message form is a failure; the boolean form leaves the message empty.
     */
    public RegistrationError(String message) {
        super(message);
    }

    public RegistrationError(boolean success) {
        super(success);
    }
}
