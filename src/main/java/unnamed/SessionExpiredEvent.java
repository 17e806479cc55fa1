package unnamed;

public class TimeoutError extends ErrorResult {

    /**
     * Only the boolean form exists, so a timeout never carries its own message.
     */
    public TimeoutError(boolean success) {
        super(success);
    }
}
