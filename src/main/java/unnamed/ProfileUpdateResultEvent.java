package unnamed;

public class ProfileUpdateResultEvent extends ErrorResult {
    /**
     * The message form is never offline; the boolean form leaves the message empty.
     */
    public ProfileUpdateResultEvent(String message) {
        super(message);
    }

    public ProfileUpdateResultEvent(boolean offline) {
        super(offline);
    }
}
