// Stand-in for OPFIab billing: store setup has started.
package org.onepf.opfiab.model.event;

public class SetupStartedEvent {
    @Override
    public String toString() {
        return "SetupStartedEvent";
    }
}
