// Stand-in for OPFIab billing: the outcome of a store request.
package org.onepf.opfiab.model.event.billing;

public enum Status {
    SUCCESS, USER_CANCELED, ITEM_ALREADY_OWNED, BILLING_UNAVAILABLE
}
