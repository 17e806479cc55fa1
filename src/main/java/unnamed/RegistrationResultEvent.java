package unnamed;

public class RegistrationResultEvent extends ErrorResult {
    /**
     * The message form is never offline; the boolean form leaves the message empty.
     */
    public RegistrationResultEvent(String message) {
        super(message);
    }

    public RegistrationResultEvent(boolean offline) {
        super(offline);
    }
}
