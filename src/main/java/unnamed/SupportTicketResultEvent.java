package unnamed;

import com.calrator.androidclient.net.models.SupportTicketRequestData;

public class SupportTicketError extends ErrorResult {
    /**
     * Both constructors attach the request data to the error; it is stored as given, without a
     * null check.
     */
    private SupportTicketRequestData requestData;

    public SupportTicketRequestData getRequestData() {
        return requestData;
    }

    public SupportTicketError(String message, SupportTicketRequestData requestData) {
        super(message);
        this.requestData = requestData;
    }

    public SupportTicketError(boolean success, SupportTicketRequestData requestData) {
        super(success);
        this.requestData = requestData;
    }
}
