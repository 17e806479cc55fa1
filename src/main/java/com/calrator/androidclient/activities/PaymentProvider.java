/*
 * Two payment providers whose lowercase label is also what toString returns, in place of the
 * constant name.
 */
package com.calrator.androidclient.activities;

public enum PaymentProvider {

    PAYPAL("paypal"),
    PAYMENTWALL("paymentwall");

    private String label;

    PaymentProvider(String label) {
        this.label = label;
    }

    public String getLabel() {
        return label;
    }

    @Override
    public String toString() {
        return getLabel();
    }

}
