// Stand-in for OPFIab billing: how store setup ended.
package org.onepf.opfiab.model.event;

public class SetupResponse {
    private final boolean successful;

    public SetupResponse(boolean successful) {
        this.successful = successful;
    }

    public boolean isSuccessful() {
        return successful;
    }

    @Override
    public String toString() {
        return "SetupResponse{successful=" + successful + "}";
    }
}
