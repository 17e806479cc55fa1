/*
 * Result that also carries the SupportTicketRequestData it concerns; the message form marks
 * failure, while the boolean form sets the flag directly and leaves the message empty.
 */
package unnamed;

import com.calrator.androidclient.net.models.SupportTicketRequestData;

public class SupportTicketResultEvent extends ErrorResult {
    private SupportTicketRequestData requestData;

    public SupportTicketRequestData getRequestData() {
        return requestData;
    }

    public SupportTicketResultEvent(String message, SupportTicketRequestData requestData) {
        super(message);
        this.requestData = requestData;
    }

    public SupportTicketResultEvent(boolean success, SupportTicketRequestData requestData) {
        super(success);
        this.requestData = requestData;
    }
}
