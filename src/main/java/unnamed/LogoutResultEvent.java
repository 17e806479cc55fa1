package unnamed;

public class LogoutResultEvent extends ErrorResult {
    /**
     * The message form is a failure; the boolean form leaves the message empty.
     */
    public LogoutResultEvent(String message) {
        super(message);
    }

    public LogoutResultEvent(boolean success) {
        super(success);
    }
}
