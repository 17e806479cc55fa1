/*
 * Result with only a success flag; its message is always empty.
 */
package unnamed;

public class SessionExpiredEvent extends ErrorResult {

    public SessionExpiredEvent(boolean success) {
        super(success);
    }
}
