package unnamed;

public class RegistrationResultEvent extends ErrorResult {
    /**
     * The message form is a failure; the boolean form leaves the message empty.
     */
    public RegistrationResultEvent(String message) {
        super(message);
    }

    public RegistrationResultEvent(boolean success) {
        super(success);
    }
}
