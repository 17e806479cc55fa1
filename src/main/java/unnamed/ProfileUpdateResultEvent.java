package unnamed;

public class ProfileUpdateResultEvent extends ErrorResult {
    /**
     * The message form is a failure; the boolean form leaves the message empty.
     */
    public ProfileUpdateResultEvent(String message) {
        super(message);
    }

    public ProfileUpdateResultEvent(boolean success) {
        super(success);
    }
}
