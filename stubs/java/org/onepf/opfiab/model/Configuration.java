// Stand-in for OPFIab billing: the setup given to OPFIab.init, with its billing listener.
package org.onepf.opfiab.model;

import org.onepf.opfiab.listener.BillingListener;

public class Configuration {
    private final BillingListener billingListener;

    Configuration(BillingListener billingListener) {
        this.billingListener = billingListener;
    }

    public BillingListener getBillingListener() {
        return billingListener;
    }

    public static class Builder {
        private BillingListener billingListener;

        public Builder setBillingListener(BillingListener billingListener) {
            this.billingListener = billingListener;
            return this;
        }

        public Configuration build() {
            return new Configuration(billingListener);
        }
    }
}
