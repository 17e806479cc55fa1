package unnamed;

public class MailNotificationsResultEvent extends ErrorResult {
    /**
     * The message form is a failure; the boolean form leaves the message empty.
     */
    public MailNotificationsResultEvent(String message) {
        super(message);
    }

    public MailNotificationsResultEvent(boolean success) {
        super(success);
    }
}
