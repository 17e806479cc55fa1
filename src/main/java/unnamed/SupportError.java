package unnamed;

public class SupportError extends ErrorResult {
    /**
     * The message form is never offline; the boolean form leaves the message empty.
     */
    public SupportError(String message) {
        super(message);
    }

    public SupportError(boolean offline) {
        super(offline);
    }
}
