// Stand-in for OPFIab billing: the kind of a SKU.
package org.onepf.opfiab.model.billing;

public enum SkuType {
    CONSUMABLE
}
