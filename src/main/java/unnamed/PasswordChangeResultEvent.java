package unnamed;

public class PasswordChangeResultEvent extends ErrorResult {
    /**
     * The message form is never offline; the boolean form leaves the message empty.
     */
    public PasswordChangeResultEvent(String message) {
        super(message);
    }

    public PasswordChangeResultEvent(boolean offline) {
        super(offline);
    }
}
