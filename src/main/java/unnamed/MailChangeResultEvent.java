package unnamed;

public class MailChangeResultEvent extends ErrorResult {
    /**
     * The message form is a failure; the boolean form leaves the message empty.
     */
    public MailChangeResultEvent(String message) {
        super(message);
    }

    public MailChangeResultEvent(boolean success) {
        super(success);
    }
}
