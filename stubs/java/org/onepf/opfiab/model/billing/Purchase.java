// Stand-in for OPFIab billing: a purchase the store reports.
package org.onepf.opfiab.model.billing;

import java.io.Serializable;

public class Purchase implements Serializable {
    private final String sku;
    private final String token;
    private final String originalJson;

    protected Purchase(String sku, String token, String originalJson) {
        this.sku = sku;
        this.token = token;
        this.originalJson = originalJson;
    }

    public String getSku() {
        return sku;
    }

    public String getToken() {
        return token;
    }

    public String getOriginalJson() {
        return originalJson;
    }

    @Override
    public String toString() {
        return getClass().getSimpleName() + "{sku=" + sku + ", token=" + token + ", json=" + originalJson + "}";
    }
}
